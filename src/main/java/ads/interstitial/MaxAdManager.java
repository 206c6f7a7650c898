/*
 * Wraps the AppLovin MAX SDK behind the InterstitialAdapter base class and manages one
 * interstitial, one rewarded interstitial, one native ad and up to two banners for a single
 * activity. initialize sets the mediation provider and starts the SDK, then calls the base-class
 * start() once the SDK reports it is ready. The init methods build each ad object from a
 * configured unit id and attach one of the listener fields, and the load and show methods then
 * drive those objects. The listeners write back into shared fields: retry counters, per-format
 * revenue values read by the getters and loadSpots, and the rewardedShowing flag that decides
 * whether interstitial callbacks go to AdHelper's rewarded or interstitial hooks. Banner
 * visibility requests are stored as flags so loadConfig can reapply them once the banner views
 * exist.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.gameanalytics.sdk.GameAnalytics;
import com.zegame.burgertycoon.R;

import shared.util.app.ads.AdHelper;
import i.f.analytics.AnalyticsReporter;
import app.thread.MainThread;
import util.DisplayUtils;
import app.crypto.JsonBuilder;
import strings.StringDecoder;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is held in public fields that the SDK listener objects below change directly, so the
 * listeners and the adapter methods share one view of what is loaded and shown.
 */
public class MaxAdManager extends InterstitialAdapter {

    /**
     * Records whether each banner was last requested visible. showAd sets these, hideBanner and
     * hideBanners clear them, and loadConfig reads them to restore that state after it creates the
     * banner views.
     */
    public boolean topBannerVisible;
    public boolean bottomBannerVisible;
    /**
     * True only when loadConfig found both banner unit ids. It decides whether showAd and
     * hideBanner address each banner separately or move the single existing banner between edges.
     */
    public boolean hasBothBanners;
    /**
     * Set by the first showAd call and not cleared anywhere in this class. loadConfig hides every
     * banner while it is still false.
     */
    public boolean bannerShowRequested;
    /**
     * Set by doShow just before the interstitial object is shown. interstitialListener reads it to
     * report that display with type 2 and AdHelper's rewarded hooks, or with type 1 and the
     * interstitial hooks. The value stays until the next doShow.
     */
    public boolean rewardedShowing;

    /**
     * Each banner view is null until loadConfig finds a non-empty unit id for it. Every banner
     * method null-checks these fields before using them.
     */
    public MaxAdView topBanner;
    public MaxAdView bottomBanner;
    public MaxNativeAdView nativeAdView;
    public MaxNativeAdLoader nativeAdLoader;


    /**
     * Holds the most recently loaded native ad and its view, stored by
     * nativeListener.onNativeAdLoaded. layoutAd attaches the view and closeNative destroys the ad
     * and nulls both fields.
     */
    public MaxAd nativeAd;
    public String rewardedAdUnitId;
    public MaxInterstitialAd interstitialAd;
    public MaxRewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Holds the value of the currently loaded ad for each format, per thousand impressions:
     * getRevenue() × 1000, so 0.0025 becomes 2.5. Each value is set on load and reset to 0 on
     * display or display failure. It becomes Double.MAX_VALUE when the revenue precision equals
     * the decoded constant compared in onAdLoaded.
     */
    public double interstitialRevenue;
    public double rewardedRevenue;
    public double bottomBannerRevenue;
    public double topBannerRevenue;

    /**
     * Counts consecutive load failures for exponential backoff. Each onAdLoaded (onNativeAdLoaded
     * for native) resets its own counter to 0.
     */
    public int interstitialRetryAttempt = 0;
    public int rewardedRetryAttempt = 0;
    public int nativeRetryAttempt = 0;
    /**
     * Serves as the log tag for every message here. It is also returned by getNetworkName and,
     * lower-cased, used as the network label for rewarded analytics.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * Starts with no banner requested or visible, not in rewarded mode and every revenue value at
     * 0. All ad objects stay null until loadConfig and the init methods run.
     */
    public MaxAdManager(Activity activity) {
        super(activity);
        this.hasBothBanners = false;
        this.bannerShowRequested = false;
        this.topBannerVisible = false;
        this.bottomBannerVisible = false;
        this.rewardedShowing = false;
        this.interstitialRevenue = 0.0;
        this.rewardedRevenue = 0.0;
        this.bottomBannerRevenue = 0.0;
        this.topBannerRevenue = 0.0;

    }

    /**
     * Returns false without touching parentLayout when both banner unit ids are empty. Otherwise
     * it builds each banner whose id is present, full width and pinned to the top or bottom of
     * parentLayout, then reapplies the stored visibility requests and returns true.
     */
    @Override
    public boolean loadConfig(RelativeLayout parentLayout) {
        String testId = AdHelper.getConfigValue(this.activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        String bottomBannerId = AdHelper.getConfigValue(this.activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(testId) && TextUtils.isEmpty(bottomBannerId)) return false;
        MaxAdFormat adFormat = MaxAdFormat.BANNER;
        // Both banners share one height: MAX's adaptive banner height in dp converted to pixels.
        // For example, 50 dp on a screen with density 3 gives 150 px.
        int heightPx = AppLovinSdkUtils.dpToPx(this.activity, adFormat.getAdaptiveSize(this.activity).getHeight());
        if (!TextUtils.isEmpty(testId)) {
            this.topBanner = new MaxAdView(testId, this.activity);
            this.topBanner.setListener(this.topBannerListener);

            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parentLayout.addView(this.topBanner, topParams);
        }
        if (!TextUtils.isEmpty(bottomBannerId)) {
            this.bottomBanner = new MaxAdView(bottomBannerId, this.activity);
            this.bottomBanner.setListener(this.bottomBannerListener);

            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parentLayout.addView(this.bottomBanner, bottomParams);
        }
        // This flag is only ever set to true here. A later call that finds only one id leaves an
        // earlier true in place.
        if (!TextUtils.isEmpty(testId) && !TextUtils.isEmpty(bottomBannerId)) {
            this.hasBothBanners = true;
        }
        // Replays showAd and hideBanner requests made before the views existed. With no request
        // yet, or no banner flagged, everything is hidden. Otherwise each flagged banner is shown
        // and the unflagged one is hidden first.
        if (!this.bannerShowRequested) {
            hideBanners();
        } else if (this.bottomBannerVisible && this.topBannerVisible) {
            showAd(true);
            showAd(false);
        } else if (this.bottomBannerVisible) {
            // The hide call must come before showAd. With a single banner, hideBanner falls
            // through to hideBanners, which clears both flags and hides the view. The following
            // showAd then sets the flag again and moves that one view to the requested edge.
            hideBanner(true);
            showAd(false);
        } else if (this.topBannerVisible) {
            hideBanner(false);
            showAd(true);
        } else {
            hideBanners();
        }

        return true;
    }


    /**
     * Returns true without consulting any ad object. Readiness of the interstitial itself is
     * checked by canShow and doShow.
     */
    @Override
    public boolean isAdReady() {
        return true;
    }

    @Override
    public boolean initInterstitial() {
        // 首先检查ID是否有效
        String adUnitId = AdHelper.getConfigValue(this.activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // With an empty id, interstitialAd stays null and false is returned. loadInterstitial
        // dereferences the field unchecked, so it may only run after this method has returned
        // true.
        if (!TextUtils.isEmpty(adUnitId)) {
            // 初始化插屏广告
            this.interstitialAd = new MaxInterstitialAd(adUnitId, this.activity);
            this.interstitialAd.setListener(this.interstitialListener);
            return true;
        }
        return false;
    }

    @Override
    public void initialize(Context context) {
        // The mediation provider is set before initializeSdk. start() runs only from the
        // initialization callback, so anything it triggers happens after the SDK is ready.
        AppLovinSdk.getInstance(context).setMediationProvider(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                MaxAdManager.this.start();
            }
        });
    }

    /**
     * Is false before initInterstitial succeeds and until the SDK reports a loaded ad.
     */
    @Override
    public boolean canShow() {
        return this.interstitialAd != null && this.interstitialAd.isReady();
    }

    /**
     * Requires a successful initInterstitial. interstitialListener also calls this after a hide or
     * a display failure to preload the next ad.
     */
    @Override
    public void loadInterstitial() {
        this.interstitialAd.loadAd();
        this.interstitialAd.getAdUnitId();
    }

    /**
     * Requires initRewarded to have returned true, because rewardedInterstitialAd is null
     * otherwise.
     */
    @Override
    public void loadRewarded() {
        rewardedInterstitialAd.loadAd();
    }

    /**
     * Requires initNative to have returned true, because nativeAdLoader is null otherwise.
     */
    @Override
    public void loadNative() {
        nativeAdLoader.loadAd();
    }

    /**
     * The flag is stored before showAd so that every interstitialListener callback from this
     * display sees the requested mode.
     */
    @Override
    public void doShow(boolean rewardedType) {
        this.rewardedShowing = rewardedType;
        // When the ad is missing or not loaded, only a debug log is written and no AdHelper hook
        // is called.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + interstitialAd);
        }
    }


    @Override
    public boolean initRewarded() {
        // The unit id is kept in a field. An empty id leaves rewardedInterstitialAd null and
        // returns false.
        rewardedAdUnitId = AdHelper.getConfigValue(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(rewardedAdUnitId)) {
            rewardedInterstitialAd = new MaxRewardedInterstitialAd(rewardedAdUnitId, activity);
            rewardedInterstitialAd.setListener(rewardedListener);
            return true;
        }
        return false;
    }

    /**
     * Shows the rewarded interstitial object, whose events go to rewardedListener. rewardedShowing
     * plays no part here. When the ad is not ready, it only logs.
     */
    @Override
    public void showRewarded() {

        if (rewardedInterstitialAd != null && rewardedInterstitialAd.isReady()) {
            rewardedInterstitialAd.showAd();
        } else {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardedInterstitialAd);
        }
    }

    @Override
    public boolean initNative() {
        // An empty id leaves nativeAdLoader null and returns false, which makes loadNative
        // unusable.
        String nativeId = AdHelper.getConfigValue(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(nativeId)) {
            nativeAdLoader = new MaxNativeAdLoader(nativeId, activity);
            nativeAdLoader.setNativeAdListener(nativeListener);
            return true;
        }
        return false;
    }


    /**
     * Type 2 always yields false. Any other type yields true only while a native view is loaded
     * and not yet closed, since closeNative nulls nativeAdView.
     */
    @Override
    public boolean supportsFormat(int adType) {
        boolean supported = false;
        if (adType == 2) {
            supported = false;
        } else if (nativeAdView != null) {
            supported = true;
        }
        return supported;
    }


    /**
     * Reports the rewarded interstitial's readiness, and false before initRewarded has built it.
     */
    @Override
    public boolean isCached() {
        boolean isCached = false;
        if (rewardedInterstitialAd != null) {
            isCached = rewardedInterstitialAd.isReady();
        }
        return isCached;
    }

    /**
     * Type 2 is refused with an error log. Any other type attaches the loaded native view to
     * parentLayout, schedules a close button and posts a status message to the main thread.
     */
    @Override
    public void layoutAd(FrameLayout parentLayout, int adType, int status) {
        if (adType == 2) {
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // The getParent() check stops a second attach of the same view, since ViewGroup.addView
        // throws IllegalStateException for a child that already has a parent. Without a loaded
        // view, or with one already attached, only a debug log is written.
        if (nativeAdView != null && nativeAdView.getParent() == null) {
            // Set LayoutParams for nativeAdView
            FrameLayout.LayoutParams currentLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // These margins are raw pixels, unlike the close button sizes below, which are
            // converted from dp.
            currentLP.setMargins(20, 20, 20, 20);

            // Add nativeAdView to parentLayout
            parentLayout.addView(nativeAdView, currentLP);

            // Close button in the top right corner, added after a short delay
            ViewGroup adContainer = nativeAdView;
            ImageView closeButton = new ImageView(adContainer.getContext());
            // A 45 dp square with 10 dp padding on each side leaves 25 dp for the icon. At density
            // 2 that is a 90 px box with 20 px padding.
            int buttonSize = DisplayUtils.dpToPx(adContainer.getContext(), 45.0F);
            int buttonPadding = DisplayUtils.dpToPx(adContainer.getContext(), 10.0F);
            int buttonMargin = DisplayUtils.dpToPx(adContainer.getContext(), 2.0F);
            FrameLayout.LayoutParams closeLP = new FrameLayout.LayoutParams(buttonSize, buttonSize);
            closeLP.setMargins(0, buttonMargin, buttonMargin, 0);
            // Places the button in the native view's top-right corner, inset 2 dp from the top and
            // right edges.
            closeLP.gravity = Gravity.TOP | Gravity.RIGHT;
            closeButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
            closeButton.setLayoutParams(closeLP);
            closeButton.setImageResource(R.drawable.close);
            closeButton.setOnClickListener(v -> closeNative());
            // The button is added one second later on the main looper. Clicking it runs
            // closeNative, which removes the whole container the native view sits in.
            new Handler(Looper.getMainLooper()).postDelayed(() -> adContainer.addView(closeButton), 1000L);

            // buildStatusJson comes from the base class and receives the requested type and
            // status. Its result becomes the third part of the triple built from two decoded keys.
            String payload = buildStatusJson(adType, status);
            // Stringify json and send to main thread
            Message msg = Message.obtain();
            // Message.obtain reuses a pooled Message. what = 1 is the code
            // MainThread.sendToMainThread receives here, and closeNative posts the same code.
            msg.what = 1;
            msg.obj = JsonBuilder.buildJsonTriple(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
            MainThread.sendToMainThread(msg);
        } else {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeAdView);
        }
    }

    /**
     * Hides each existing banner, stops its auto refresh so it no longer loads while hidden, and
     * clears its visible flag. A missing banner is only logged. bannerShowRequested is left
     * unchanged.
     */
    @Override
    public void hideBanners() {
        if (this.topBanner != null) {
            this.topBanner.setVisibility(View.GONE);
            this.topBanner.stopAutoRefresh();
            this.topBannerVisible = false;
        } else {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (this.bottomBanner != null) {
            this.bottomBanner.setVisibility(View.GONE);
            this.bottomBanner.stopAutoRefresh();
            this.bottomBannerVisible = false;
        } else {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * The flags are set even when no banner view exists yet, so a later loadConfig can replay this
     * request.
     */
    @Override
    public void showAd(boolean isTop) {
        AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + isTop);
        this.bannerShowRequested = true;
        if (!isTop) {
            this.bottomBannerVisible = true;
        }
        if (isTop) {
            this.topBannerVisible = true;
        }

        // These two rules move a lone banner. For isTop false, ALIGN_PARENT_TOP is removed and
        // ALIGN_PARENT_BOTTOM added. isTop true does the reverse.
        int oppositeRule = RelativeLayout.ALIGN_PARENT_TOP;
        int verticalRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (isTop) {
            oppositeRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
            verticalRule = RelativeLayout.ALIGN_PARENT_TOP;
        }

        // With two banners, each already sits at its own edge from loadConfig, so only visibility
        // and auto refresh change. If the requested banner is null, an error naming both views is
        // logged.
        if (this.hasBothBanners) {
            if (isTop && this.topBanner != null) {
                this.topBanner.setVisibility(View.VISIBLE);
                this.topBanner.startAutoRefresh();
                return;
            }
            if (!isTop && this.bottomBanner != null) {
                this.bottomBanner.setVisibility(View.VISIBLE);
                this.bottomBanner.startAutoRefresh();
                return;
            }
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + isTop + StringDecoder.decode(new byte[]{}, new byte[]{}) + topBanner + StringDecoder.decode(new byte[]{}, new byte[]{}) + bottomBanner);
            return;
        }

        RelativeLayout.LayoutParams layout;

        // Only one banner exists: move it to the requested edge
        if (this.topBanner != null) {
            // The cast holds because loadConfig added the banner with RelativeLayout.LayoutParams.
            // The params object is edited in place, so a top-id banner can be shown at the bottom.
            layout = (RelativeLayout.LayoutParams) this.topBanner.getLayoutParams();
            layout.removeRule(oppositeRule);
            layout.addRule(verticalRule);
            this.topBanner.setVisibility(View.VISIBLE);
            this.topBanner.startAutoRefresh();
            return;
        }

        // Reached only when topBanner is null, so the bottom-id banner is the one moved.
        AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.bottomBanner != null) {
            layout = (RelativeLayout.LayoutParams) this.bottomBanner.getLayoutParams();
            layout.removeRule(oppositeRule);
            layout.addRule(verticalRule);
            this.bottomBanner.setVisibility(View.VISIBLE);
            this.bottomBanner.startAutoRefresh();
        } else {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * With two banners, only the named one is hidden and its flag cleared. With one banner or
     * none, hideBanners runs, which hides the lone view and clears both flags whatever isTop is,
     * because that view may sit at either edge.
     */
    public void hideBanner(boolean isTop) {
        if (this.hasBothBanners) {
            if (isTop && this.topBanner != null) {
                this.topBanner.setVisibility(View.GONE);
                this.topBanner.stopAutoRefresh();
                this.topBannerVisible = false;
                return;
            }
            if (!isTop && this.bottomBanner != null) {
                this.bottomBanner.setVisibility(View.GONE);
                this.bottomBanner.stopAutoRefresh();
                this.bottomBannerVisible = false;
                return;
            }
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + isTop + StringDecoder.decode(new byte[]{}, new byte[]{}) + bottomBanner + StringDecoder.decode(new byte[]{}, new byte[]{}) + topBanner);
        } else {
            hideBanners();
        }
    }

    /**
     * getCpm reads the interstitial value, getFloor the rewarded value and getRevenue the bottom
     * banner value. Each reads 0 before a load, after a display or after a display failure.
     */
    @Override
    public double getCpm() {
        return this.interstitialRevenue;
    }

    @Override
    public double getFloor() {
        return this.rewardedRevenue;
    }

    @Override
    public double getRevenue() {
        return this.bottomBannerRevenue;
    }

    /**
     * Requests a banner load only while its stored value is not positive. For example, once the
     * bottom banner loads at 0.002 (stored as 2.0) it is skipped, and after its display resets the
     * value to 0 the next call loads it again.
     */
    @Override
    public void loadSpots() {
        if (this.topBanner != null && this.topBannerRevenue <= 0.0) {
            this.topBanner.loadAd();
        }
        if (this.bottomBanner != null && this.bottomBannerRevenue <= 0.0) {
            this.bottomBanner.loadAd();
        }
    }

    /**
     * Does nothing but log unless the native view sits at least two levels deep. When it does, the
     * view's parent, which is the parentLayout given to layoutAd, is removed from the grandparent,
     * so the close button and any other children of that container go as well.
     */
    @Override
    public void closeNative() {
        // Null-check nativeAdView, nativeAdView's parent, nativeAdView's parent's parent
        if (nativeAdView == null
                || nativeAdView.getParent() == null
                || nativeAdView.getParent().getParent() == null) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ((ViewGroup) nativeAdView.getParent().getParent()).removeView((View) nativeAdView.getParent());

        // nativeAd is only set by nativeListener, which is attached to nativeAdLoader, so the
        // loader is non-null whenever this branch runs.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }

        // Stringify json and send to main thread
        String payload = buildStatusJson(0, 0);
        // Posts the same what = 1 message as layoutAd, with a payload built for type 0 and status
        // 0.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = JsonBuilder.buildJsonTriple(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        MainThread.sendToMainThread(msg);

        // Clearing both fields makes supportsFormat return false and stops layoutAd from attaching
        // anything until the next native load.
        nativeAd = null;
        nativeAdView = null;
    }

    @Override
    public String getNetworkName() {
        return TAG;
    }

    /**
     * Only stores the loaded ad. Attaching it to the screen is left to layoutAd.
     */
    public final MaxNativeAdListener nativeListener = new MaxNativeAdListener() {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
            // hideNative is called while nativeAd and nativeAdView still refer to the previous ad,
            // before the new one replaces them.
            hideNative();

            nativeRetryAttempt = 0;
            MaxAdManager.this.nativeAd = ad;
            MaxAdManager.this.nativeAdView = nativeAdView;
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());

            // Load the native ad again using an exponential retry delay
            nativeRetryAttempt++;
            // Waits 2^min(6, attempt) seconds: attempt 1 gives 2 s, attempt 3 gives 8 s, and
            // attempt 6 or later is capped at 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, nativeRetryAttempt)));
            // The no-argument Handler binds to the looper of the thread delivering the callback,
            // so the retry runs on that same thread.
            new Handler().postDelayed(() -> {
                nativeAdLoader.loadAd();
            }, delayMillis);
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getNetworkName());
        }
    };

    /**
     * Handles the rewarded interstitial object. The rewarded paths here pass type 2 to the
     * base-class report methods.
     */
    public final MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }

        // Calls AdHelper's completion hook before reporting to AnalyticsReporter with the fixed
        // codes 4 and 2, the lower-cased tag and the unit id.
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getPlacement());
            // Rewarded ad視訊已經看完, 對外呼叫
            AdHelper.onRewardedCompleted();
            String rewardUnitId = ad.getAdUnitId();
            AnalyticsReporter.InstanceHolder.INSTANCE.reportAdEvent(4, 2, TAG.toLowerCase(), rewardUnitId);

        }


        // A successful load ends the backoff sequence and stores the value that getFloor returns.
        @Override
        public void onAdLoaded(final MaxAd ad) {
            // Rewarded ad is ready to be shown.
            // rewardedInterstitialAd.isReady() will now return 'true'
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenue() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenuePrecision());

            // Reset retry attempt
            MaxAdManager.this.rewardedRetryAttempt = 0;
            // When the precision equals the decoded constant, getFloor returns the largest double
            // instead of a computed figure. Otherwise a revenue of 0.0035 is stored as 3.5.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ad.getRevenuePrecision())) {
                MaxAdManager.this.rewardedRevenue = Double.MAX_VALUE;
            } else {
                MaxAdManager.this.rewardedRevenue = ad.getRevenue() * 1000;
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            // reset rewardedRevenue to 0.
            MaxAdManager.this.rewardedRevenue = 0.0;

            // The value is reset before these calls, so getFloor reads 0 until the next load.
            AdHelper.onRewardedDisplayed();

            trackImpression(MaxAdManager.this, ad);

            reportAdResult(2, ad.getAdUnitId());
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());

            MaxAdManager.this.rewardedRevenue = 0.0;
            AdHelper.onRewardedDisplayFailed();

            reportAdFailure(2, ad.getAdUnitId(), error.getMessage());
            // Reload now for next show
            rewardedInterstitialAd.loadAd();
        }

        // The AdHelper hook runs first, then the next ad is preloaded right away, with no delay.
        @Override
        public void onAdHidden(final MaxAd ad) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Rewarded Ad is hidden. Pre-load the next ad
            AdHelper.onRewardedHidden();
            rewardedInterstitialAd.loadAd();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            reportAdEvent(2, ad.getAdUnitId());
        }

        // A rewarded display failure reloads immediately, while a load failure waits for the
        // backoff delay below.
        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Rewarded ad failed to load.
            // Retry with exponentially higher delays up to a maximum delay of 64 seconds.

            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());

            rewardedRetryAttempt++;
            // Uses the same formula as the native retry: 2, 4, 8, 16, 32 s, then 64 s for attempt
            // 6 and beyond.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardedRetryAttempt)));

            new Handler().postDelayed(() -> {
                rewardedInterstitialAd.loadAd();
            }, delayMillis);
        }
    };

    /**
     * Serves every display of the interstitial object. Because doShow can present it in rewarded
     * mode, most callbacks branch on rewardedShowing and pass type 2 or type 1.
     */
    public final MaxAdListener interstitialListener = new MaxAdListener() {
        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());

            // The mode is read from the flag doShow set, not from the ad, so a wrong flag sends
            // the failure to the wrong AdHelper hook.
            if (rewardedShowing) {
                AdHelper.onRewardedDisplayFailed();
                reportAdFailure(2, ad.getAdUnitId(), error.getMessage());
            } else {
                AdHelper.onInterstitialDisplayFailed();
                reportAdFailure(1, ad.getAdUnitId(), error.getMessage());
            }

            // Interstitial ad failed to display. Load the next ad.
            loadInterstitial();
            // The reload is requested before the value is cleared. Either order leaves getCpm at 0
            // until onAdLoaded for the new ad.
            MaxAdManager.this.interstitialRevenue = 0.0;
        }

        // Reports under the mode doShow recorded, then tracks the impression and sets getCpm back
        // to 0.
        @Override
        public void onAdDisplayed(final MaxAd ad) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getNetworkName());
            if (rewardedShowing) {
                AdHelper.onRewardedDisplayed();
                reportAdResult(2, ad.getAdUnitId());
            } else {
                AdHelper.onInterstitialDisplayed();
                reportAdResult(1, ad.getAdUnitId());
            }

            trackImpression(MaxAdManager.this, ad);
            MaxAdManager.this.interstitialRevenue = 0.0;
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            MaxAdManager.this.reportAdEvent(1, ad.getAdUnitId());
        }

        // MaxAdListener has no reward callback, so in rewarded mode closing the ad is where
        // completion is signalled, with the completed hook called before the hidden hook. The next
        // interstitial is then preloaded.
        @Override
        public void onAdHidden(final MaxAd ad) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Interstitial ad is hidden.
            if (rewardedShowing) {
                AdHelper.onRewardedCompleted();
                AdHelper.onRewardedHidden();
            } else {
                AdHelper.onInterstitialHidden();
            }

            loadInterstitial();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Interstitial ad failed to load
            // Retry with exponentially higher delays up to a maximum delay of 64 seconds
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());

            // The delay follows the same capped doubling: attempt 1 waits 2 s and attempt 7 still
            // waits 64 s.
            interstitialRetryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryAttempt)));
            new Handler().postDelayed(() -> {
                interstitialAd.loadAd();
            }, delayMillis);
        }

        // Resets the backoff counter and sets the value getCpm returns, again Double.MAX_VALUE for
        // the matching precision, or revenue × 1000 otherwise.
        @Override
        public void onAdLoaded(final MaxAd ad) {
            AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getNetworkName());

            // Interstitial ad is ready to be shown.
            MaxAdManager.this.interstitialRetryAttempt = 0;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ad.getRevenuePrecision())) {
                MaxAdManager.this.interstitialRevenue = Double.MAX_VALUE;
            } else {
                MaxAdManager.this.interstitialRevenue = ad.getRevenue() * 1000;
            }
            AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenue() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenuePrecision());
        }
    };

    /**
     * Banner events pass type 3. A load failure changes no field, so the next loadSpots call loads
     * this banner again as long as its value is not positive.
     */
    public final MaxAdViewAdListener bottomBannerListener = new MaxAdViewAdListener() {
                                                               @Override
                                                               public void onAdExpanded(final MaxAd ad) {
                                                                   AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                               }

                                                               @Override
                                                               public void onAdCollapsed(final MaxAd ad) {
                                                                   AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                               }

                                                               @Override
                                                               public void onAdClicked(final MaxAd ad) {
                                                                   AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                                   MaxAdManager.this.reportAdEvent(3, ad.getAdUnitId());
                                                               }

                                                               // The value is cleared on display, so loadSpots
                                                               // treats this banner as needing a new load.
                                                               @Override
                                                               public void onAdDisplayed(final MaxAd ad) {
                                                                   AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                                   // reset bottomBannerRevenue to 0.
                                                                   MaxAdManager.this.bottomBannerRevenue = 0.0;
                                                                   trackImpression(MaxAdManager.this, ad);
                                                                   MaxAdManager.this.reportAdResult(3, ad.getAdUnitId());
                                                               }

                                                               @Override
                                                               public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                                                                   AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
                                                                   // reset bottomBannerRevenue to 0.
                                                                   MaxAdManager.this.bottomBannerRevenue = 0.0;
                                                                   reportAdFailure(3, ad.getAdUnitId(), error.getMessage());
                                                               }

                                                               @Override
                                                               public void onAdHidden(final MaxAd ad) {
                                                                   AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                               }

                                                               // A positive value stored here makes loadSpots skip
                                                               // this banner until it is displayed. An example is
                                                               // revenue 0.001 stored as 1.0.
                                                               @Override
                                                               public void onAdLoaded(final MaxAd ad) {
                                                                   AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenue() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenuePrecision());

                                                                   if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ad.getRevenuePrecision())) {
                                                                       MaxAdManager.this.bottomBannerRevenue = Double.MAX_VALUE;
                                                                   } else {
                                                                       MaxAdManager.this.bottomBannerRevenue = ad.getRevenue() * 1000;
                                                                   }
                                                               }


                                                               @Override
                                                               public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                                                                   // Banner ad failed to load.
                                                                   AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
                                                               }
                                                           }
    ;


    /**
     * Mirrors bottomBannerListener but writes topBannerRevenue, which only loadSpots reads.
     */
    public final MaxAdViewAdListener topBannerListener = new MaxAdViewAdListener() {
                                                            @Override
                                                            public void onAdExpanded(final MaxAd ad) {
                                                                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                            }

                                                            @Override
                                                            public void onAdCollapsed(final MaxAd ad) {
                                                                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                            }

                                                            @Override
                                                            public void onAdClicked(final MaxAd ad) {
                                                                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                                MaxAdManager.this.reportAdEvent(3, ad.getAdUnitId());
                                                            }

                                                            @Override
                                                            public void onAdDisplayed(final MaxAd ad) {
                                                                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

                                                                // reset topBannerRevenue to 0.
                                                                MaxAdManager.this.topBannerRevenue = 0.0;

                                                                trackImpression(MaxAdManager.this, ad);

                                                                reportAdResult(3, ad.getAdUnitId());
                                                            }

                                                            @Override
                                                            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                                                                AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
                                                                // reset topBannerRevenue to 0.
                                                                MaxAdManager.this.topBannerRevenue = 0.0;
                                                                reportAdFailure(3, ad.getAdUnitId(), error.getMessage());
                                                            }

                                                            @Override
                                                            public void onAdHidden(final MaxAd ad) {
                                                                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                            }

                                                            // The same precision rule applies: the matching
                                                            // constant stores Double.MAX_VALUE, and anything
                                                            // else stores revenue × 1000.
                                                            @Override
                                                            public void onAdLoaded(final MaxAd ad) {
                                                                AdHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenue() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getRevenuePrecision());

                                                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ad.getRevenuePrecision())) {
                                                                    MaxAdManager.this.topBannerRevenue = Double.MAX_VALUE;
                                                                } else {
                                                                    MaxAdManager.this.topBannerRevenue = ad.getRevenue() * 1000;
                                                                }
                                                            }

                                                            @Override
                                                            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                                                                AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
                                                            }
                                                        }
    ;

    /**
     * 追踪广告展示的效果
     */
    public static void trackImpression(final MaxAdManager adapter, final MaxAd ad) {
        // Builds one impression record from the SDK's country code and the ad's network, unit id,
        // format label, placement, creative id and revenue, then sends it to GameAnalytics. The
        // adapter argument is used only for its activity.
        JSONObject impressionData = new JSONObject();
        try {

            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AppLovinSdk.getInstance(adapter.activity).getConfiguration().getCountryCode()
            );

            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ad.getNetworkName()
            );

            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ad.getAdUnitId()
            );

            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ad.getFormat().getLabel()
            );

            // org.json's put removes the key when the value is null, so a null placement or
            // creative id leaves that field out of the record.
            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ad.getPlacement()
            );

            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ad.getCreativeId()
            );
            // put with a double throws JSONException for NaN or infinite values. That lands in the
            // catch block, so no event is sent.
            impressionData.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ad.getRevenue()
            );

            // AppLovinSdk.VERSION is the version string of the bundled SDK, passed alongside the
            // record. A JSONException thrown by any put above skips this call and is only logged.
            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, impressionData);
        } catch (JSONException e) {
            AdHelper.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }
}
