// Stand-in for the Tenjin SDK (an attribution service, not rebuilt): it keeps the store and connection,
// and answers an attribution request on the main looper with what a test put in `attribution` (empty by default).
package com.tenjin.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    public static final Map<String, String> attribution = new HashMap<>();
    private static TenjinSDK instance;

    public final String apiKey;
    public AppStoreType appStore;
    public boolean connected = false;

    public enum AppStoreType {
        googleplay, other
    }

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void setAppStore(AppStoreType type) {
        appStore = type;
    }

    /**
     * Only sets a flag; Tenjin's connect also reports the session.
     */
    public void connect() {
        connected = true;
    }

    /**
     * Replies from the static map, not from Tenjin's servers.
     */
    public void getAttributionInfo(AttributionInfoCallback callback) {
        Map<String, String> info = new HashMap<>(attribution);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
    }
}
