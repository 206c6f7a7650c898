// Stand-in for the IronSource SDK (not served as a jar): only the members this project calls.
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONObject;

public class ImpressionData {
    /**
     * Always an empty JSON object.
     */
    public JSONObject getAllData() {
        return new JSONObject();
    }

    public String getAdNetwork() {
        return "";
    }

    public String getAdUnit() {
        return "";
    }
}
