// Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt): only the members this project calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;

    /**
     * Ignores deviceType and pushSecret and starts no analytics.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }
}
