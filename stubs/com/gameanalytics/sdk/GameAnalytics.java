// Stand-in for the GameAnalytics SDK (an analytics service, not rebuilt): it records and logs the events it is given.
package com.gameanalytics.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameAnalytics {
    public static final String TAG = "GameAnalytics";
    public static final List<String> events = new ArrayList<>();
    public static boolean initialized = false;

    private static void record(String event) {
        events.add(event);
        Log.i(TAG, event);
    }

    public static void configureAutoDetectAppVersion(boolean flag) {
    }

    public static void initialize(Context context, String gameKey, String secretKey) {
        initialized = true;
        record("initialize");
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String network, String placement) {
        record("ad " + action + " " + type + " " + network);
    }

    /**
     * Placement and details are dropped, so the recorded line holds only action, type, network and
     * error.
     */
    public static void addAdEvent(GAAdAction action, GAAdType type, String network, String placement, GAAdError error, Map details) {
        record("ad " + action + " " + type + " " + network + " " + error);
    }

    public static void addImpressionEvent(String source, String network, JSONObject data) {
        record("impression " + network);
    }

    public static void addImpressionMaxEvent(String version, JSONObject data) {
        record("impression max");
    }

    public static void addImpressionIronSourceEvent(String version, JSONObject data) {
        record("impression ironsource");
    }

    public static void addDesignEvent(String event, String data) {
        record("design " + event + " " + data);
    }
}
