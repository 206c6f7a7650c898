/*
 * The flags gate refresh. onEvent clears active and paused when an ad closes or fails, release
 * sets released, and SessionCallback sets running. refresh then picks the ready provider with the
 * highest getRevenue and marks the controller active before calling showAd, so another refresh
 * during that ad returns early.
 */
package app.session;

import java.util.ArrayList;
import java.util.List;

import ads.interstitial.InterstitialAdapter;
import ads.listener.AdListener;
import i.f.analytics.SdkConfig;
import shared.util.app.ads.AdHelper;

/**
 * Holds the session's other ad providers. Once started, it shows the best ready one's ad
 * when the game comes back, unless the game is away, attribution still holds the ads, or one is on screen.
 */
public class ActivityCloser implements AdListener {
    public static final String TAG = ActivityCloser.class.getSimpleName();

    /**
     * The providers add themselves here when they register. List order only matters for ties in
     * refresh.
     */
    public final List<InterstitialAdapter> providers = new ArrayList<>();
    /* One of the providers' ads is on screen */
    public boolean active = false;
    /* The activity paused under that ad */
    public boolean paused = false;
    /* The game is away */
    public boolean released = false;
    /* The providers are started */
    public boolean running = false;

    /** The game shows an ad of its own: the interval to the next one counts from now. */
    public void onAdShown() {
        // The time is written on the session singleton, where the ad interval counts from endTime.
        SessionManager.Holder.INSTANCE.endTime = System.currentTimeMillis();
    }

    public void onBannerHidden() {
        AdHelper.logInfo(TAG, "banner hidden");
    }

    /** A provider's ad was shown (0), closed (1) or failed to show (2). */
    public void onEvent(int event) {
        AdHelper.logInfo(TAG, "event " + event);
        // Only event 0 (shown) keeps the flags. Any other code, including an unknown one, frees
        // the controller for the next refresh.
        if (event != 0) {
            active = false;
            paused = false;
        }
    }

    public void release() {
        released = true;
    }

    public void refresh() {
        // Attribution that is still pending (SdkConfig enabled) blocks showing just as the three
        // flags do.
        if (!running || released || active || SdkConfig.InstanceHolder.INSTANCE.enabled) {
            AdHelper.logInfo(TAG, "nothing shown: running " + running + ", released " + released + ", active " + active);
            return;
        }
        InterstitialAdapter best = null;
        for (InterstitialAdapter provider : providers) {
            // The comparison is strictly greater, so with revenues of 1.0 and 1.0 the earlier
            // ready provider in the list stays best.
            if (provider.isAdReady() && (best == null || provider.getRevenue() > best.getRevenue())) {
                best = provider;
            }
        }
        if (best != null) {
            // This is set before showAd so that a refresh reached during the show sees active and
            // returns.
            active = true;
            paused = false;
            best.showAd(false);
        }
    }
}
