/*
 * Robolectric tests of the session singleton's controller and the three providers GoogleAd
 * registers on it. Static switches (BidManager.price and noFill, InneractiveAdSpot.noFill,
 * PAGNativeAd.noFill) set bids and fills. attribution.enabled means attribution is still pending:
 * it blocks ActivityCloser.refresh until a test clears it or AttributionCallback ends the wait.
 * Providers start only when a SessionCallback runs, and the natives only when startNative drives
 * PAGSdk.init, so each test chooses which parts to start.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.dordevex.advertisement.model.GoogleAd;
import com.dordevex.unitydemo.MainActivity;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.gameanalytics.sdk.GameAnalytics;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.unity3d.player.UnityPlayer;
import com.zegame.burgertycoon.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.core.session.AdAttributionListener;
import app.core.session.SessionCallback;
import app.crypto.PrefsStore;
import app.network.Config;
import app.session.ActivityCloser;
import app.session.SessionManager;
import app.thread.MainThread;
import i.f.analytics.AttributionCallback;
import i.f.analytics.SdkConfig;
import sdk.log.impl.Logger;
import shared.util.app.ads.AdHelper;
import testing.Host;

/** The session's controller (ActivityCloser) over the providers GoogleAd registers: Mintegral, the Pangle natives, Fyber spots. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * These singletons keep their state between tests, which is why setUp resets every flag on
     * them.
     */
    private final SessionManager session = SessionManager.Holder.INSTANCE;
    private final ActivityCloser controller = session.controller;
    private final SdkConfig attribution = SdkConfig.InstanceHolder.INSTANCE;
    private MainActivity activity;
    private GoogleAd ad;
    private MintegralInterstitialAdapter mintegral;
    private SpotInterstitialAdapter spot;

    @Before
    public void setUp() {
        // Attribution starts pending so that no test shows an ad unless it clears the flag.
        attribution.enabled = true;
        attribution.pendingCallbacks.clear();
        PrefsStore.cache.clear();
        // With config data null, no remote setting exists, so providers fall back to their default
        // caps of 7 and 10, as checked below.
        Config.InstanceHolder.INSTANCE.data = null;
        BidManager.noFill = InneractiveAdSpot.noFill = PAGNativeAd.noFill = false;
        BidManager.price = 0;
        UnityPlayer.messages.clear();
        GameAnalytics.events.clear();
        MainThread.listeners.clear();
        AdHelper.handler = null;
        controller.providers.clear();
        // The controller lives on the session singleton, so all four of its flags must be reset.
        controller.active = controller.paused = controller.released = controller.running = false;
        Application app = Host.install(Host.PRIMARY_STORE, "unit-1");
        // the native slots' keys are a hidden prefix and the slot's number
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (int slot = 1; slot <= 4; slot++) {
            metaData.putString(String.valueOf(slot), "slot-" + slot);
        }
        activity = Host.start();
        ad = Host.provide(activity);
        // The registration order is fixed: Mintegral at index 0, the natives at 1, the spots at 2.
        mintegral = (MintegralInterstitialAdapter) controller.providers.get(0);
        spot = (SpotInterstitialAdapter) controller.providers.get(2);
    }

    private void startProviders() {
        // Runs the callback that ends the config request, then idles so that the first loads and
        // bids complete.
        new SessionCallback(session, activity).run();
        Host.idle();
    }

    /** Pangle's initialize stopped at its hidden colour, after its slots and overlay: its SDK starts it as initialize would. */
    private NativeAdController startNative() {
        NativeAdController natives = ad.tertiaryAd;
        // An empty PAGConfig is enough. fail is left empty, so a failed init would leave the
        // natives unstarted.
        PAGSdk.init(activity, new PAGConfig.Builder().build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                natives.start();
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        // idle lets the success callback run before the controller is returned.
        Host.idle();
        return natives;
    }

    @Test
    public void controllerStartsItsProvidersAndShowsTheBestReady() {
        // A bid price of 0.002 becomes Mintegral's revenue of 2.0, which beats the spots' 1.0, so
        // Mintegral shows first.
        BidManager.price = 0.002;
        startProviders();
        assertTrue(controller.running && mintegral.isAdReady() && spot.isAdReady());
        assertEquals(2.0, mintegral.revenue, 1e-9);
        // the hidden separator splits "unit-1" into six spots; "1" weighs the most
        assertEquals(1.0, spot.revenue, 1e-9);
        // With attribution done, refresh picks Mintegral and stays active until idle delivers the
        // show's close event.
        attribution.enabled = false;
        controller.refresh();
        assertTrue(controller.active);
        Host.idle();
        assertFalse(controller.active);
        assertEquals(1, mintegral.showCount);
        assertTrue(GameAnalytics.events.containsAll(List.of("ad Show Banner ", "impression ")));
        // Mintegral is now spent and not ready, so the next refresh falls to the spots.
        controller.refresh();
        Host.idle();
        assertEquals(1, spot.shownCount);
        assertTrue(GameAnalytics.events.contains("impression stub"));
        assertFalse(mintegral.isAdReady() || spot.spots[0].isReady());
        // Both providers reload within ten simulated seconds.
        Host.runFor(10000);
        assertTrue(mintegral.isAdReady() && spot.spots[0].isReady());
    }

    @Test
    public void controllerShowsOnlyWhenTheGameComesBackWithNoAdHeld() {
        startProviders();
        // Attribution is still pending, so refresh does nothing even though the providers are
        // running.
        controller.refresh();
        assertFalse(controller.active);
        attribution.enabled = false;
        // A controller that is not running blocks showing too.
        controller.running = false;
        controller.refresh();
        assertFalse(controller.active);
        controller.running = true;
        // Pausing the game with no ad on screen releases the controller and pauses Unity, so
        // refresh does nothing.
        activity.pauseGame();
        assertTrue(controller.released && activity.unityPlayer.paused);
        controller.refresh();
        assertFalse(controller.active);
        // Resuming clears released and refreshes at once, so an ad goes up.
        activity.resumeGame();
        assertFalse(controller.released);
        assertTrue(controller.active);
        // A pause while an ad is active only sets paused: the controller is not released and Unity
        // keeps running.
        activity.pauseGame();
        assertTrue(controller.paused);
        assertFalse(controller.released || activity.unityPlayer.paused);
        // refresh returns early because an ad is active. idle lets that ad close, which clears
        // both flags, and exactly one ad was shown in all.
        controller.refresh();
        Host.idle();
        assertFalse(controller.active || controller.paused);
        assertEquals(1, mintegral.showCount + spot.shownCount);
    }

    @Test
    public void showCapsComeFromTheRemoteConfig() throws Exception {
        Config config = Config.InstanceHolder.INSTANCE;
        // With no remote data, the caps default to 7 Mintegral shows and 10 spots.
        assertEquals(7, mintegral.getMaxShowCount());
        assertEquals(10, spot.getMaxSpots());
        // Setting the config entry to "1" lowers both caps, so each provider shows only once.
        config.data = new JSONObject().put("", "1");
        BidManager.price = 0.002;
        startProviders();
        attribution.enabled = false;
        controller.refresh();
        Host.idle();
        controller.refresh();
        Host.idle();
        assertTrue(mintegral.showCount == 1 && spot.shownCount == 1);
        // A capped provider's revenue reads -1.0, and a later bid leaves it there.
        assertEquals(-1.0, mintegral.revenue, 0);
        assertEquals(-1.0, spot.revenue, 0);
        mintegral.bidManager.bid(); // a bid after the cap keeps the adapter out of the pick
        Host.idle();
        assertEquals(-1.0, mintegral.revenue, 0);
        // Unlike the uncapped run in the first test, neither provider reloads after ten simulated
        // seconds.
        Host.runFor(10000);
        assertFalse(mintegral.isAdReady() || spot.spots[0].isReady());
    }

    @Test
    public void failedBidsBackOffAndGiveUpWhileSpotsAskAgain() {
        BidManager.noFill = InneractiveAdSpot.noFill = true;
        startProviders();
        // The first failed bid is already counted during startup.
        assertEquals(1, mintegral.bidFailCount);
        assertFalse(spot.isAdReady());
        // After 300 simulated seconds, the failures have reached 8 and revenue stays at -1.
        Host.runFor(300000);
        assertEquals(8, mintegral.bidFailCount);
        assertEquals(-1.0, mintegral.revenue, 0);
        // The spots keep asking throughout, so once they fill, a request within ten seconds makes
        // them ready.
        InneractiveAdSpot.noFill = false;
        Host.runFor(10000);
        assertTrue(spot.isAdReady());
    }

    @Test
    public void attributionEndsTheWaitForNativesAndController() {
        // The listener waits in SdkConfig's pending list until attribution arrives.
        attribution.pendingCallbacks.add(new AdAttributionListener(session));
        NativeAdController natives = startNative();
        startProviders();
        Host.runFor(15000);
        // While attribution is pending, the natives load nothing and refresh shows nothing.
        assertFalse(natives.canShow());
        controller.refresh();
        assertFalse(controller.active);
        // An organic result ends the wait: enabled turns false, and the queued
        // AdAttributionListener refreshes the controller, which shows an ad at once.
        new AttributionCallback(attribution).onSuccess(Map.of(SdkConfig.attributionKey, "organic"));
        assertFalse(attribution.enabled);
        assertTrue(controller.active);
        // After idle, every native slot holds an ad.
        Host.idle();
        for (NativeAdController.AdSlot slot : natives.slots) {
            assertNotNull(slot.ad);
        }
    }

    @Test
    public void twoNativeAdsShowReportAndCloseAfterAClick() throws Exception {
        attribution.enabled = false;
        NativeAdController natives = startNative();
        Host.runFor(15000);
        // With attribution done before start, all slots fill within 15 s.
        assertTrue(natives.canShow());
        // Keeps the ads of slots 1 and 2 so the test can check afterwards that only slot 1's ad is
        // replaced.
        PAGNativeAd shown = natives.slots[1].ad;
        PAGNativeAd kept = natives.slots[2].ad;
        natives.doShow(false);
        LinearLayout overlay = natives.adContainer;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(2, overlay.getChildCount());
        View first = overlay.getChildAt(0);
        // The two views share one close button: the first view shows it and the second hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ad_close).getVisibility());
        assertEquals(View.GONE, overlay.getChildAt(1).findViewById(R.id.ad_close).getVisibility());
        // The overlay consumes the touch through TouchBlocker, so the touch never reaches the game
        // below.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        Host.idle();
        // Each ad logs an impression and a show. The logger writes two DEBUG entries, and the
        // first must be a valid JSON object, because the JSONObject constructor throws otherwise.
        assertEquals(2, Collections.frequency(GameAnalytics.events, "impression stub"));
        assertEquals(2, Collections.frequency(GameAnalytics.events, "ad Show Interstitial "));
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag(Logger.TAG);
        assertEquals(2, logged.size());
        assertEquals(Log.DEBUG, logged.get(0).type);
        new JSONObject(logged.get(0).msg);
        // A call-to-action click logs the click. The overlay closes a second later, when the
        // delayed CloseClickListener runs.
        first.findViewById(R.id.ad_call_to_action).performClick();
        assertTrue(GameAnalytics.events.contains("ad Clicked Interstitial "));
        Host.runFor(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());
        // The game hears one display and one hide for the pair, not one of each per ad.
        NetworksTest.assertTold("onInterstitialDisplayed", "onInterstitialHidden");
        assertNotSame(shown, natives.slots[1].ad);
        assertSame(kept, natives.slots[2].ad);
        assertNotNull(natives.slots[1].ad);
    }

    @Test
    public void oneNativeAdShowsAloneAndItsCloseButtonCloses() {
        NativeAdController natives = startNative();
        // Attribution is still pending here, so the slots are empty and showing adds no view.
        natives.doShow(true);
        assertEquals(0, natives.adContainer.getChildCount());
        // A failed load of slot 0 counts one retry. Once fills return, the RetryLoadTask's reload
        // within 2 s succeeds and resets the count.
        PAGNativeAd.noFill = true;
        natives.loadSlot(natives.slots[0]);
        Host.idle();
        assertEquals(1, natives.slots[0].retryCount);
        PAGNativeAd.noFill = false;
        Host.runFor(2000);
        assertEquals(0, natives.slots[0].retryCount);
        // With slot 0 loaded, a rewarded show puts its single view in the overlay.
        natives.doShow(true);
        assertEquals(1, natives.adContainer.getChildCount());
        Host.idle();
        // The close button closes the overlay at once through CloseClickListener.onClick. The game
        // hears display, then hide, then completed.
        natives.adContainer.getChildAt(0).findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, natives.adContainer.getVisibility());
        NetworksTest.assertTold("onRewardedDisplayed", "onRewardedHidden", "onRewardedCompleted");
    }
}
