// Stand-in for the logging library that AnalyticsReporter calls (not served): only the members this project calls.
package sdk.log.impl;

import android.util.Log;

public class Logger {
    public static final String TAG = "Logger";
    public final LogConfig config = new LogConfig();

    public void print(int level, String msg) {
        Log.println(level, TAG, msg);
    }
}
