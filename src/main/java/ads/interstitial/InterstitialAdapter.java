/*
 * Base for an ad-network adapter that holds the host activity and an optional container, and whose
 * start() runs setup and loading through the abstract hooks each subclass supplies. start() marks
 * the adapter started and schedules interstitial and rewarded loads on the main thread when their
 * init hooks return true. It then sets up spots only when a container was set and the API check
 * passes, and finally inits and loads native ads, so setContainer must come before start() for
 * spots to load. The report methods turn a priority of 1 to 3 into analytics events tagged with
 * the lower-cased network name.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.session.VersionCheck;
import i.f.analytics.AnalyticsReporter;
import app.thread.MainThread;
import shared.util.app.ads.AdHelper;
import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InterstitialAdapter {
    public static final String LOG_TAG = "";
    public Activity activity;
    public RelativeLayout container;
    /**
     * Set by start() from loadConfig; stays false when no container was set or the API check
     * fails.
     */
    public boolean hasLayout = false;
    public boolean hasNative = false;
    /**
     * Set true as the first step of start(); showIfStarted and hideNative check it before acting.
     */
    public boolean started = false;

    public abstract boolean canShow();

    public abstract void doShow(boolean needLayout);

    public abstract double getCpm();

    public abstract double getFloor();

    public abstract String getNetworkName();

    public abstract double getRevenue();

    public abstract void initialize(Context context);

    public abstract boolean isCached();

    public abstract boolean isAdReady();

    public abstract void layoutAd(FrameLayout frameLayout, int width, int height);

    public abstract boolean loadConfig(RelativeLayout relativeLayout);

    public abstract void showRewarded();

    public abstract void loadSpots();

    public abstract boolean initNative();

    public abstract void loadInterstitial();

    public abstract void loadNative();

    public abstract void loadRewarded();

    public abstract void hideBanners();

    public abstract void showAd(boolean needLayout);

    public abstract void closeNative();

    public abstract boolean supportsFormat(int format);

    public abstract boolean initRewarded();

    public abstract boolean initInterstitial();

    public InterstitialAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    /**
     * Calls doShow only after start() has run; before that it only logs a debug message.
     */
    public void showIfStarted(boolean needLayout) {
        if (this.started) {
            doShow(needLayout);
        } else {
            AdHelper.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onCleanup() {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
    }

    /**
     * Priority 1, 2 or 3 is passed unchanged as the second argument of reportAdEvent, with 1 as
     * the first; any other value only logs a warning. For example, priority 3 with id "x" reports
     * (1, 3, lower-cased network name, "x").
     */
    public void reportAdEvent(int priority, String adId) {
        switch (priority) {
            case 1:
                AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(1, 1, getNetworkName().toLowerCase(), adId);
                return;
            case 2:
                AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(1, 2, getNetworkName().toLowerCase(), adId);
                return;
            case 3:
                AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(1, 3, getNetworkName().toLowerCase(), adId);
                return;
            default:
                AdHelper.logWarning(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
        }
    }

    /**
     * Same mapping as reportAdEvent above, but with 2 as the first argument, so the two kinds of
     * report stay apart in analytics.
     */
    public void reportAdResult(int priority, String adId) {
        switch (priority) {
            case 1:
                AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(2, 1, getNetworkName().toLowerCase(), adId);
                return;
            case 2:
                AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(2, 2, getNetworkName().toLowerCase(), adId);
                return;
            case 3:
                AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(2, 3, getNetworkName().toLowerCase(), adId);
                return;
            default:
                AdHelper.logWarning(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
        }
    }

    /**
     * Priority 1, 2 or 3 becomes the first argument of reportAdFailed; the message is used only in
     * the warning logged for any other priority.
     */
    public void reportAdFailure(int priority, String adId, String message) {
        if (priority == 1) {
            AnalyticsReporter.InstanceHolder.INSTANCE.reportAdFailed(1, getNetworkName().toLowerCase(), adId);
        } else if (priority == 2) {
            AnalyticsReporter.InstanceHolder.INSTANCE.reportAdFailed(2, getNetworkName().toLowerCase(), adId);
        } else if (priority != 3) {
            AdHelper.logWarning(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
        } else {
            AnalyticsReporter.InstanceHolder.INSTANCE.reportAdFailed(3, getNetworkName().toLowerCase(), adId);
        }
    }

    /**
     * Puts adType and status under two keys and returns the JSON text; if put throws, the trace is
     * printed and whatever was already added is still returned.
     */
    public String buildStatusJson(int adType, int status) {
        JSONObject router = new JSONObject();
        try {
            router.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adType);
            router.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return router.toString();
    }

    /**
     * Closes native only when start() ran and initNative succeeded; otherwise only logs a debug
     * message.
     */
    public void hideNative() {
        if (this.started && this.hasNative) {
            closeNative();
        } else {
            AdHelper.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * The order matters: started is set first so that callbacks see it, and hasNative is set only
     * after the spot setup.
     */
    public void start() {
        this.started = true;
        // The interstitial load runs 15 seconds later and the rewarded load 8 seconds later, both
        // posted to the main thread and called on this instance.
        if (initInterstitial()) {
            MainThread.postOnMainThreadDelayed(new Runnable() {
                @Override
                public final void run() {
                    InterstitialAdapter.this.loadInterstitial();
                }
            }, 15000L);
        }
        if (initRewarded()) {
            MainThread.postOnMainThreadDelayed(new Runnable() {
                @Override
                public final void run() {
                    InterstitialAdapter.this.loadRewarded();
                }
            }, 8000L);
        }
        // loadConfig needs the container, so without one, or below the API level checked, spots
        // are skipped and only an info message is logged.
        if (this.container != null) {
            if (VersionCheck.isApiAtLeastO) {
                this.hasLayout = loadConfig(this.container);
                // loadSpots relies on the arrays loadConfig builds, so it runs only when
                // loadConfig returned true.
                if (this.hasLayout) {
                    loadSpots();
                }
            } else {
                AdHelper.logInfo(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AdHelper.logInfo(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Recorded so that hideNative can tell whether there is a native ad to close.
        this.hasNative = initNative();
        if (this.hasNative) {
            loadNative();
        }
    }
}
