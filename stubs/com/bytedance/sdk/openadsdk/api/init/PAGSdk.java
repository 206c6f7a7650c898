// Stand-in for the Pangle SDK (not served as a jar): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    /* Context the native ads build their views with */
    public static Context context;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Always reports success on the main looper and never calls fail.
     */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.context = context;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static String getSDKVersion() {
        return "stub";
    }
}
