/*
 * Static helpers shared by the ad code: thin wrappers over android.util.Log, a manifest meta-data
 * reader, an installer check, and game callbacks. Each callback sends one fixed method name with
 * an empty message to the game object. The callbacks go through ResultListener.INSTANCE directly,
 * not through the resultListener field.
 */
package shared.util.app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.core.common.ResultListener;
import app.network.ConfigReader;

/**
 * Logging, manifest settings and the bridge that tells the game of ad events.
 */
public class AdHelper {
    /**
     * The Unity object that receives every message sent through ResultListener. It is also the tag
     * for meta-data errors.
     */
    public static final String GAME_OBJECT = "GameClientApi";
    /**
     * The installer package name that isPrimaryFlavor compares against.
     */
    public static final String PRIMARY_STORE = "com.android.vending";

    /**
     * These fields are static and process-wide. Nothing in this class assigns or reads them.
     */
    public static Handler handler;
    public static ConfigReader configReader;
    public static ResultListener resultListener;

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWarning(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /** A meta-data value of the manifest, or an empty string when it has none. */
    public static String getConfigValue(Context context, String key) {
        // GET_META_DATA is required, or metaData comes back empty. A null bundle and a missing key
        // both give "". A non-string value comes back through toString, so the integer 7 becomes
        // "7".
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            logError(GAME_OBJECT, e.getMessage(), e);
            return "";
        }
    }

    /** Whether the app was installed from the primary store. */
    public static boolean isPrimaryFlavor(Context context) {
        // getInstallerPackageName returns null when the installer is unknown. Calling equals on
        // the constant then simply yields false.
        return PRIMARY_STORE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * Every callback sends an empty message, so the game tells them apart only by method name.
     */
    public static void onInterstitialDisplayed() {
        ResultListener.INSTANCE.onResult("onInterstitialDisplayed", "");
    }

    public static void onInterstitialHidden() {
        ResultListener.INSTANCE.onResult("onInterstitialHidden", "");
    }

    public static void onInterstitialDisplayFailed() {
        ResultListener.INSTANCE.onResult("onInterstitialDisplayFailed", "");
    }

    public static void onRewardedDisplayed() {
        ResultListener.INSTANCE.onResult("onRewardedDisplayed", "");
    }

    public static void onRewardedHidden() {
        ResultListener.INSTANCE.onResult("onRewardedHidden", "");
    }

    public static void onRewardedCompleted() {
        ResultListener.INSTANCE.onResult("onRewardedCompleted", "");
    }

    public static void onRewardedDisplayFailed() {
        ResultListener.INSTANCE.onResult("onRewardedDisplayFailed", "");
    }
}
