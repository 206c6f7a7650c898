// Stand-in for the logging library that AnalyticsReporter calls (not served): only the members this project calls.
package sdk.log.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {
    /* The lowest level printed, as android.util.Log's levels */
    public int level = 2;
    public final JsonFormatter jsonFormatter = new JsonFormatter();

    public static class JsonFormatter {
        public String format(String json) {
            try {
                return new JSONObject(json).toString(4);
            } catch (JSONException e) {
                return json;
            }
        }
    }
}
