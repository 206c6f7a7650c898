/*
 * Robolectric tests for GameClientApi, the static calls the game makes for banners, interstitials,
 * rewarded and native ads, and analytics events. The networks are IronSource and AppLovin, whose
 * fill and revenue the tests set through static fields. reset() clears those fields, the remote
 * config and the SessionManager singleton, then installs the app from the primary store. Each ad
 * test then builds a provider with provide() and advances the main looper's clock until the
 * networks' scheduled loads have finished. Results are read from the messages UnityPlayer received
 * and from session.endTime, which is set once an ad has been shown.
 */
package com.dordevex.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.dordevex.advertisement.model.GoogleAd;
import com.gameanalytics.sdk.GameAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.network.Config;
import app.session.SessionManager;
import i.f.config.SettingsConfig;
import shared.util.app.ads.AdHelper;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class GameClientApiTest {
    /**
     * The two messages an interstitial sends to the game, first when it is shown and then when it
     * is closed.
     */
    private static final String SHOWN = "GameClientApi.onInterstitialDisplayed()";
    private static final String CLOSED = "GameClientApi.onInterstitialHidden()";
    private final SessionManager session = SessionManager.Holder.INSTANCE;

    @Before
    public void reset() {
        IronSource.noFill = false;
        IronSource.revenue = 0;
        AppLovinSdk.noFill = false;
        AppLovinSdk.revenue = 0;
        UnityPlayer.messages.clear();
        GameAnalytics.events.clear();
        SettingsConfig.InstanceHolder.INSTANCE.debugEnabled = false;
        Config.InstanceHolder.INSTANCE.data = null;
        session.provider = null;
        session.controller.providers.clear();
        session.endTime = 0;
        // The app is installed from the primary store, and every meta-data lookup gives "unit-1".
        Host.install(Host.PRIMARY_STORE, "unit-1");
    }

    /** The provider, started more than the default 30 s ago. */
    private GoogleAd provide() {
        GoogleAd provider = Host.provide(Host.start());
        // Host.provide sets startTime to the current time. Moving it back afterwards is what lets
        // a test show an interstitial straight away.
        session.startTime = System.currentTimeMillis() - 31_000;
        return provider;
    }

    private static boolean atTop(View banner) {
        // ALIGN_PARENT_TOP is nonzero while the rule is set and 0 once it is removed, which tells
        // the top placement from the bottom one.
        return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0;
    }

    @Test
    public void showBannerTrueShowsIronSourceBannerAtTheTopAndShowBannerBackAtTheBottom() {
        GoogleAd provider = provide();
        // showBanner(true) puts the secondary network's banner layout at the top. The plain
        // showBanner() moves the same view to the bottom, and the primary ad's bottom banner stays
        // GONE in both cases.
        GameClientApi.showBanner(true);
        View banner = provider.secondaryAd.bannerLayout;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(atTop(banner));
        GameClientApi.showBanner();
        assertFalse(atTop(banner));
        assertEquals(View.GONE, provider.primaryAd.bottomBanner.getVisibility());
    }

    @Test
    public void hideBannerHidesEveryBanner() {
        GoogleAd provider = provide();
        GameClientApi.showBanner();
        // hideBanner after showBanner leaves both the secondary layout and the primary bottom
        // banner GONE.
        GameClientApi.hideBanner();
        assertEquals(View.GONE, provider.secondaryAd.bannerLayout.getVisibility());
        assertEquals(View.GONE, provider.primaryAd.bottomBanner.getVisibility());
    }

    @Test
    public void showInterShowsALoadedInterstitialAndStartsTheInterval() {
        provide();
        // Advancing the looper 15 001 ms runs every load that falls due by then, after which an
        // interstitial is ready.
        Host.runFor(15_001);
        assertTrue(GameClientApi.isInterReady());
        long before = System.currentTimeMillis();
        GameClientApi.showInter();
        Host.idle();
        assertEquals(Arrays.asList(SHOWN, CLOSED), UnityPlayer.messages);
        // endTime is set when the ad is shown, so it is no earlier than the time taken just before
        // showInter.
        assertTrue(session.endTime >= before);
    }

    @Test
    public void showInterWaitsOutTheRemoteOrDefaultTimeoutSinceStart() throws Exception {
        provide();
        Host.runFor(15_001);
        // 29 s since start is under the default 30 s, so nothing is shown and endTime stays 0.
        session.startTime = System.currentTimeMillis() - 29_000;
        GameClientApi.showInter();
        Host.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
        assertEquals(0, session.endTime);
        // the remote config's timeout, in seconds, under its (hidden) key
        Config.InstanceHolder.INSTANCE.data = new JSONObject().put("", "20");
        // Against the remote timeout of 20 s, the same 29 s is enough, so the interstitial now
        // shows.
        GameClientApi.showInter();
        Host.idle();
        assertEquals(Arrays.asList(SHOWN, CLOSED), UnityPlayer.messages);
    }

    @Test
    public void showInterWaitsOutTheTimeoutSinceTheLastAd() {
        provide();
        Host.runFor(15_001);
        // The wait also counts from the end of the last ad: 29 s ago still holds the ad back,
        // while 31 s ago lets it through.
        session.endTime = System.currentTimeMillis() - 29_000;
        GameClientApi.showInter();
        Host.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
        session.endTime = System.currentTimeMillis() - 31_000;
        GameClientApi.showInter();
        Host.idle();
        assertEquals(Arrays.asList(SHOWN, CLOSED), UnityPlayer.messages);
    }

    @Test
    public void nothingIsShownWhileNoNetworkHasAnAd() {
        // With both networks returning no fill, nothing loads. Neither ready check passes and both
        // shows do nothing.
        IronSource.noFill = true;
        AppLovinSdk.noFill = true;
        provide();
        Host.runFor(15_001);
        assertFalse(GameClientApi.isInterReady());
        assertFalse(GameClientApi.isRewardReady());
        GameClientApi.showInter();
        GameClientApi.showReward();
        Host.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
        assertEquals(0, session.endTime);
    }

    @Test
    public void showRewardShowsACachedRewardedAd() {
        // Here only AppLovin fills.
        IronSource.noFill = true;
        provide();
        // MAX's banners loaded at no revenue; its rewarded ad (at 8 s) earns more
        AppLovinSdk.revenue = 0.01;
        // Once past the rewarded load, a rewarded ad is cached. It sends displayed, then
        // completed, then hidden.
        Host.runFor(8_001);
        assertTrue(GameClientApi.isRewardReady());
        GameClientApi.showReward();
        Host.idle();
        assertEquals(Arrays.asList("GameClientApi.onRewardedDisplayed()", "GameClientApi.onRewardedCompleted()",
                "GameClientApi.onRewardedHidden()"), UnityPlayer.messages);
        assertTrue(session.endTime > 0);
    }

    @Test
    public void showRewardShowsAnInterstitialInItsPlace() {
        provide();
        // IronSource's loaded banner outbids every rewarded floor: its interstitial stands in
        Host.runFor(15_001);
        // With an interstitial standing in, the game still gets the rewarded messages, but
        // completed arrives after hidden rather than before it.
        GameClientApi.showReward();
        Host.idle();
        assertEquals(Arrays.asList("GameClientApi.onRewardedDisplayed()", "GameClientApi.onRewardedHidden()",
                "GameClientApi.onRewardedCompleted()"), UnityPlayer.messages);
    }

    @Test
    public void showNativeAndHideNativeLayOutNothingThroughGoogleAd() {
        GoogleAd provider = provide();
        // The child count is taken before the calls: showNative and hideNative must leave the
        // container unchanged and send nothing to the game.
        int views = provider.container.getChildCount();
        GameClientApi.showNative("{\"\":1}");
        GameClientApi.hideNative();
        Host.idle();
        assertEquals(views, provider.container.getChildCount());
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
    }

    @Test
    public void eventReportsADesignEventOnlyWhileGameAnalyticsRuns() {
        Host.start();
        // Host.start leaves debugEnabled true, so the first event is reported. Turning it off
        // stops the second one.
        GameClientApi.event("level_done", "3");
        SettingsConfig.InstanceHolder.INSTANCE.debugEnabled = false;
        GameClientApi.event("level_done", "4");
        assertTrue(GameAnalytics.events.contains("design level_done {\"\":\"3\"}"));
        assertFalse(GameAnalytics.events.contains("design level_done {\"\":\"4\"}"));
    }

    @Test
    public void everyCallWithoutAProviderOnlyLogs() {
        // Only the activity is started, so session.provider stays null and every call below finds
        // no provider.
        Host.start();
        GameClientApi.showBanner();
        GameClientApi.showBanner(true);
        GameClientApi.hideBanner();
        GameClientApi.showInter();
        GameClientApi.showReward();
        GameClientApi.showNative("{}");
        GameClientApi.hideNative();
        Host.idle();
        assertFalse(GameClientApi.isInterReady());
        assertFalse(GameClientApi.isRewardReady());
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
        assertEquals(0, session.endTime);
    }

    @Test
    public void theSevenAdEventsReachTheGameEachUnderItsOwnName() {
        // Each AdHelper callback sends one message. Seven distinct messages, all addressed to
        // AdHelper.GAME_OBJECT, show that no two callbacks share a method name.
        AdHelper.onInterstitialDisplayed();
        AdHelper.onInterstitialHidden();
        AdHelper.onInterstitialDisplayFailed();
        AdHelper.onRewardedDisplayed();
        AdHelper.onRewardedHidden();
        AdHelper.onRewardedCompleted();
        AdHelper.onRewardedDisplayFailed();
        assertEquals(7, new HashSet<>(UnityPlayer.messages).size());
        assertTrue(UnityPlayer.messages.stream().allMatch(m -> m.startsWith(AdHelper.GAME_OBJECT + ".")));
    }
}
