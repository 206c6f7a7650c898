// Stand-in for the Fyber/Inneractive SDK (not served as a jar): only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    /**
     * Always reports SUCCESSFULLY, and setMuteVideo ignores its flag.
     */
    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFyberMarketplaceInitialized(
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }

    public static void setMuteVideo(boolean mute) {
    }

    public static String getVersion() {
        return "stub";
    }
}
