/*
 * Robolectric tests that build a GoogleAd through Host and drive its three networks with static
 * switches on the SDK classes. noFill makes loads fail, and revenue sets the value each impression
 * reports. Time moves only when a test calls Host.runFor or Host.idle, so retries and delayed
 * callbacks fire at known points. Messages to the game are checked as object.method(message)
 * strings recorded on UnityPlayer, and analytics as strings recorded on GameAnalytics.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.dordevex.advertisement.model.GoogleAd;
import com.dordevex.unitydemo.MainActivity;
import com.gameanalytics.sdk.GameAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;
import app.thread.MainThread;
import shared.util.app.ads.AdHelper;
import testing.Host;

/** GoogleAd over its networks: MAX, IronSource and the Pangle natives (which stop at their hidden colour). */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The switches are static and persist between tests in one JVM, so each test starts with
        // filled loads and zero revenue.
        AppLovinSdk.noFill = IronSource.noFill = false;
        AppLovinSdk.revenue = IronSource.revenue = 0;
        UnityPlayer.messages.clear();
        GameAnalytics.events.clear();
        // Listeners, recorded messages, events and the singleton controller's providers are all
        // shared statics. Clearing them keeps one test's registrations out of the next.
        MainThread.listeners.clear();
        SessionManager.Holder.INSTANCE.controller.providers.clear();
        // Installs the app as if from the primary store, with the unit string "unit-1", before
        // starting the activity.
        Host.install(Host.PRIMARY_STORE, "unit-1");
        activity = Host.start();
    }

    /**
     * Compares the whole recorded list in order, so an extra or reordered message fails the test.
     * It then clears the list so the next check sees only later messages.
     */
    static void assertTold(String... methods) {
        List<String> lines = new ArrayList<>();
        for (String method : methods) {
            lines.add(AdHelper.GAME_OBJECT + "." + method + "()");
        }
        assertEquals(lines, UnityPlayer.messages);
        UnityPlayer.messages.clear();
    }

    @Test
    public void googleAdBuildsRegistersAndStartsItsNetworks() {
        GoogleAd ad = Host.provide(activity);
        // The networks list keeps the order primary, secondary, tertiary.
        assertEquals(List.of(ad.primaryAd, ad.secondaryAd, ad.tertiaryAd), ad.networks);
        List<InterstitialAdapter> providers = SessionManager.Holder.INSTANCE.controller.providers;
        // On the controller, the order is Mintegral, then the Pangle natives, then the Fyber
        // spots. refresh breaks revenue ties by this order.
        assertTrue(providers.get(0) instanceof MintegralInterstitialAdapter && providers.get(2) instanceof SpotInterstitialAdapter);
        assertSame(ad.tertiaryAd, providers.get(1));
        for (InterstitialAdapter network : ad.networks) {
            assertSame(ad.container, network.container);
        }
        // MAX and IronSource finish starting and attach their banners to the shared container.
        assertTrue(ad.primaryAd.started && ad.secondaryAd.started);
        assertTrue(ad.primaryAd.topBanner.getParent() == ad.container && ad.primaryAd.bottomBanner.getParent() == ad.container);
        assertSame(ad.container, ad.secondaryAd.bannerLayout.getParent());
        // Pangle's container stops at its hidden colour, after its slots and overlay
        assertFalse(ad.tertiaryAd.started);
        assertNotNull(ad.tertiaryAd.slots[3].request);
        assertNotNull(ad.tertiaryAd.adContainer.getParent());
        // Nothing is loaded at first. Fifteen simulated seconds let MAX fill both formats.
        assertFalse(ad.primaryAd.canShow() || ad.primaryAd.isCached());
        Host.runFor(15000);
        assertTrue(ad.primaryAd.canShow() && ad.primaryAd.isCached());
        // The wrapper's canShow, isCached and isAdReady also hold once MAX is loaded.
        assertTrue(ad.canShow() && ad.isCached() && ad.isAdReady());
    }

    @Test
    public void picksNetworksByValue() {
        GoogleAd ad = Host.provide(activity);
        MaxAdManager max = ad.primaryAd;
        IronSourceAdAdapter iron = ad.secondaryAd;
        Host.runFor(15000);
        // banners: the higher banner value shows, the other hides; MAX keeps a tie
        max.bottomBannerRevenue = iron.bannerRevenue = 1;
        ad.showAd(true);
        assertEquals(View.VISIBLE, max.topBanner.getVisibility());
        assertEquals(View.GONE, iron.bannerLayout.getVisibility());
        // Raising IronSource to 2 flips the choice: MAX's banner hides and IronSource's shows.
        iron.bannerRevenue = 2;
        ad.showAd(true);
        assertEquals(View.GONE, max.topBanner.getVisibility());
        assertEquals(View.VISIBLE, iron.bannerLayout.getVisibility());
        // interstitials: the higher banner value
        ad.doShow(false);
        assertTrue(max.canShow() && !iron.canShow());
        // idle lets the show's callbacks finish before the next pick.
        Host.idle();
        // At 3 the pick moves to MAX, so its interstitial is spent.
        max.bottomBannerRevenue = 3;
        ad.doShow(false);
        assertFalse(max.canShow());
        Host.idle();
        // rewards: a rewarded value above every other value shows that network's reward, else the best banner value's interstitial
        max.rewardedRevenue = 4;
        ad.showRewarded();
        assertTrue(max.canShow() && !max.isCached());
        Host.idle();
        // At 0 the reward no longer leads, so the interstitial of the best banner value shows
        // instead, which is MAX at 3. The reward stays cached.
        max.rewardedRevenue = 0;
        ad.showRewarded();
        assertTrue(!max.canShow() && max.isCached());
    }

    @Test
    public void maxInterstitialAndRewardTellTheGameAndGameAnalytics() {
        // IronSource never fills, so every show in this test goes to MAX.
        IronSource.noFill = true;
        GoogleAd ad = Host.provide(activity);
        // An impression revenue of 0.002 is stored as 2.0, that is, multiplied by 1000, for both
        // formats.
        AppLovinSdk.revenue = 0.002;
        Host.runFor(15000);
        assertEquals(2.0, ad.primaryAd.interstitialRevenue, 1e-9);
        assertEquals(2.0, ad.primaryAd.rewardedRevenue, 1e-9);
        // Drops earlier messages so that assertTold sees only the show.
        UnityPlayer.messages.clear();
        ad.doShow(false);
        Host.idle();
        assertTold("onInterstitialDisplayed", "onInterstitialHidden");
        // containsAll checks only that the events are present, not their order or count.
        assertTrue(GameAnalytics.events.containsAll(List.of("ad Show Interstitial ", "impression max")));
        ad.showRewarded();
        Host.idle();
        // Through MAX, the reward is reported before the hide.
        assertTold("onRewardedDisplayed", "onRewardedCompleted", "onRewardedHidden");
        assertTrue(GameAnalytics.events.containsAll(List.of("ad Show RewardedVideo ", "ad RewardReceived RewardedVideo ")));
        // Both formats reload after being shown.
        assertTrue(ad.primaryAd.canShow() && ad.primaryAd.isCached());
    }

    @Test
    public void ironSourceInterstitialOpenCloseAndFailureReachTheGame() {
        // MAX revenue stays at 0 from setUp, so IronSource at 0.003 wins every pick.
        IronSource.revenue = 0.003;
        GoogleAd ad = Host.provide(activity);
        IronSourceAdAdapter iron = ad.secondaryAd;
        Host.runFor(15000);
        UnityPlayer.messages.clear();
        ad.doShow(false);
        Host.idle();
        assertTold("onInterstitialDisplayed", "onInterstitialHidden");
        assertTrue(GameAnalytics.events.containsAll(List.of("ad Show Interstitial ", "impression ironsource")));
        ad.showRewarded();
        Host.idle();
        assertTold("onRewardedDisplayed", "onRewardedCompleted", "onRewardedHidden");
        // Calling doShow(true) directly on the adapter shows a reward. Here the hide is reported
        // before the completion, the opposite order from the pick through GoogleAd just above.
        iron.doShow(true);
        Host.idle();
        assertTold("onRewardedDisplayed", "onRewardedHidden", "onRewardedCompleted");
        // With no fill the show fails at once. Only the failure message reaches the game, and
        // GameAnalytics records the failure with the reason Unknown.
        IronSource.noFill = true;
        iron.doShow(false);
        Host.idle();
        assertTold("onInterstitialDisplayFailed");
        assertTrue(GameAnalytics.events.contains("ad FailedShow Interstitial  Unknown"));
    }

    @Test
    public void maxNativeAdShowsInTheGameFrameAndCloses() {
        GoogleAd ad = Host.provide(activity);
        MaxAdManager max = ad.primaryAd;
        // Format 1 is supported until a native ad has been shown and closed.
        assertTrue(max.supportsFormat(1));
        FrameLayout frame = new FrameLayout(activity);
        ad.container.addView(frame);
        // layoutAd loads the native ad and places its view into the given frame. One simulated
        // second is enough.
        max.layoutAd(frame, 1, 0);
        Host.runFor(1000);
        assertSame(frame, max.nativeAdView.getParent());
        // Clicking the first child closes the ad and removes the frame itself from its parent.
        max.nativeAdView.getChildAt(0).performClick();
        assertNull(frame.getParent());
        assertFalse(max.supportsFormat(1));
        // After idle, two messages have reached the game. The second is an onMessage whose text
        // starts with a JSON object.
        Host.idle();
        assertEquals(2, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(1).startsWith(AdHelper.GAME_OBJECT + ".onMessage({"));
    }

    @Test
    public void retriesBackOffDoublingUpToAMinute() {
        // Both networks fail every load, so both keep counting retries.
        AppLovinSdk.noFill = IronSource.noFill = true;
        GoogleAd ad = Host.provide(activity);
        MaxAdManager max = ad.primaryAd;
        Host.runFor(15000);
        // The checkpoints pin the timing. There is no retry within 1.5 s of the first failure but
        // there is one within 2.5 s. Four more arrive in the next 60 s, consistent with waits
        // doubling as 4+8+16+32. After that the waits stop growing, so 127 s brings attempt 7 and
        // one more second brings attempt 8.
        assertEquals(1, max.interstitialRetryAttempt);
        Host.runFor(1500);
        assertEquals(1, max.interstitialRetryAttempt);
        Host.runFor(1000);
        assertEquals(2, max.interstitialRetryAttempt);
        Host.runFor(60000);
        assertEquals(6, max.interstitialRetryAttempt);
        Host.runFor(127000);
        assertEquals(7, max.interstitialRetryAttempt);
        Host.runFor(1000);
        assertEquals(8, max.interstitialRetryAttempt);
        // IronSource counts its failed loads the same way and also reaches 8.
        assertEquals(8, ad.secondaryAd.interstitialRetryCount);
        AppLovinSdk.noFill = IronSource.noFill = false;
        // Once loads fill, the next scheduled retry, at most about 64 s away, succeeds and resets
        // the attempt count to 0.
        Host.runFor(64000);
        assertEquals(0, max.interstitialRetryAttempt);
        assertTrue(max.canShow() && max.isCached() && ad.secondaryAd.canShow());
    }
}
