/*
 * Adapts the MBridge SDK's bid-based interstitial video to the app's InterstitialAdapter contract.
 * initialize starts the SDK and calls start() once init succeeds. loadConfig builds the BidManager
 * and video handler, loadSpots asks for a bid, the bid listener loads the ad from the returned
 * token, and showAd plays it once the handler reports a ready bid. The revenue field is shared
 * state: -1.0 marks the adapter as out of service, 0.0 means no priced bid is held, and a
 * successful bid stores price times 1000. Show, video-load and bid failures post a
 * RetryVideoLoadTask on the main thread, and showCount caps how many ads are shown.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.ActivityCloser;
import app.session.SessionManager;
import ads.listener.AdListener;
import i.f.analytics.AnalyticsReporter;
import app.network.Config;
import app.thread.MainThread;
import strings.StringDecoder;
import util.StringBuilderFactory;
import shared.util.app.ads.AdHelper;

public class MintegralInterstitialAdapter extends InterstitialAdapter {
    /**
     * Used as the log tag and also returned by getNetworkName.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Created in loadConfig and null until then, which is why showAd, isAdReady, loadSpots and the
     * bid listener all test it before use.
     */
    public MBBidInterstitialVideoHandler videoHandler;
    /**
     * The placement and unit ids joined by a separator. It is built in loadConfig and passed to
     * the result, failure and click reports.
     */
    public String bidKey;
    /**
     * Taken from the session controller. The video listener casts it to ActivityCloser, so the
     * controller must implement that type or each show, close or show-failure callback throws
     * ClassCastException.
     */
    public final AdListener callback;

    public MintegralInterstitialAdapter(Activity activity) {
        super(activity);
        callback = SessionManager.Holder.INSTANCE.controller;
    }

    /**
     * This stub, like the other methods here that return false or have empty bodies, leaves the
     * native, banner, rewarded and plain interstitial paths inert. Real work goes through
     * loadConfig, loadSpots and showAd.
     */
    @Override
    public boolean initNative() {
        return false;
    }

    @Override
    public void initialize(Context context) {
        // Both SDK credentials come from app config. If either is missing, the SDK is never
        // initialised and the adapter is marked out of service with revenue -1.0.
        final String appId = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        final String appKey = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            revenue = -1.0;
            AdHelper.logWarning(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        mBridgeSDK.init(mBridgeSDK.getMBConfigurationMap(appId, appKey), context, new SDKInitStatusListener() {
            @Override
            public void onInitFail(String error) {
                AdHelper.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            }

            @Override
            public void onInitSuccess() {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The started check stops a repeated success callback from running start() a
                // second time.
                if (!started)
                    start();
            }
        });
    }

    @Override
    public double getCpm() {
        return 0;
    }

    @Override
    public double getFloor() {
        return 0;
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public void hideBanners() {

    }

    @Override
    public boolean supportsFormat(int format) {
        return false;
    }

    @Override
    public boolean initInterstitial() {
        return false;
    }

    @Override
    public void loadRewarded() {

    }

    @Override
    public void loadInterstitial() {

    }

    @Override
    public boolean initRewarded() {
        return false;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public void layoutAd(FrameLayout container, int width, int height) {

    }

    @Override
    public void closeNative() {

    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Attached to the video handler in loadConfig. After each SDK event it updates the show
     * counter, the retry scheduling and the revenue state.
     */
    public final InterstitialVideoListener videoListener = new InterstitialVideoListener() {

        @Override
        public void onAdShow(MBridgeIds ids) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + showCount);
            reportAdResult(3, bidKey);

            final JSONObject extra = new JSONObject();
            try {
                extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ids.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ids.getUnitId());
                // revenue holds the bid price times 1000, so dividing restores the price. A price
                // of 0.5 is stored as 500.0 and reported here as 0.5.
                extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), revenue / 1000);
                extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getResources().getConfiguration().locale.getCountry());
                extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsReporter reporter = AnalyticsReporter.InstanceHolder.INSTANCE;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            reporter.reportImpression(StringDecoder.decode(new byte[]{}, new byte[]{}).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""), extra);

            // Counting happens after reporting. With the default cap of 7, the seventh show takes
            // showCount from 6 to 7, sets revenue to -1.0 and posts no reload. Earlier shows reset
            // revenue to 0.0 and retry a load after 10 seconds.
            showCount++;
            ((ActivityCloser) callback).onEvent(0);
            if (showCount >= getMaxShowCount()) {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                revenue = -1.0;
            } else {
                revenue = 0.0;
                MainThread.postOnMainThreadDelayed(new RetryVideoLoadTask(MintegralInterstitialAdapter.this), 10 * 1000);
            }
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo info) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            ((ActivityCloser) callback).onEvent(1);
        }

        @Override
        public void onShowFail(MBridgeIds ids, String error) {
            AdHelper.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            reportAdFailure(3, bidKey, error);
            // Unlike onAdShow, a failed show does not count against the cap. It only clears
            // revenue and schedules a retry after 10 seconds.
            revenue = 0.0;
            ((ActivityCloser) callback).onEvent(2);
            MainThread.postOnMainThreadDelayed(new RetryVideoLoadTask(MintegralInterstitialAdapter.this), 10 * 1000);
        }

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Either load success resets the backoff, so the next video load failure starts again
            // at a 2-second delay.
            retryCount = 0;
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount = 0;
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String error) {
            AdHelper.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            // One specific error text ends retries at once, as does reaching 8 retries. Either way
            // showCount becomes Integer.MAX_VALUE, so every later cap check in loadSpots and the
            // bid listener fails.
            boolean skipRetry = StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(error);
            if (skipRetry || retryCount >= 8) {
                AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error + StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
                showCount = Integer.MAX_VALUE;
                revenue = -1.0;
            } else {
                // retryCount is incremented before the delay is computed, so the delays run 2, 4,
                // 8, 16, 32 and 64 seconds. Counts 7 and 8 keep the exponent at 6, giving 64
                // seconds each, and the next failure gives up.
                retryCount++;
                // Exponential backoff: 2^n seconds, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                MainThread.postOnMainThreadDelayed(new RetryVideoLoadTask(MintegralInterstitialAdapter.this), delayMillis);
            }
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Clicks are reported against the same bidKey as the show result.
            reportAdEvent(3, bidKey);
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo info) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            AdHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    @Override
    public void showAd(boolean shouldForce) {
        AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + videoHandler);
        // Plays only when the handler exists and holds a ready bid; otherwise the call does
        // nothing. shouldForce does not change either path.
        if (videoHandler != null) {
            if (videoHandler.isBidReady()) {
                AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                videoHandler.showFromBid();
            }
        }
    }

    @Override
    public void loadNative() {

    }

    @Override
    public void showRewarded() {

    }

    @Override
    public void doShow(boolean needLayout) {

    }

    @Override
    public void destroy() {
        AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The handler and bid manager are kept. The MAX_VALUE count and -1.0 revenue make
        // loadSpots and the bid listener refuse any further load.
        showCount = Integer.MAX_VALUE;
        revenue = -1.0;
    }

    public int showCount = 0;

    /**
     * Reads the show cap from Config and falls back to 7 when the value is missing or not an
     * integer, so "abc" gives 7. The value is re-read on every check, so a config change applies
     * on the next show, bid or load request.
     */
    public final int getMaxShowCount() {
        final String key = Config.InstanceHolder.INSTANCE.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(key))
            return 7;
        try {
            return Integer.parseInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return 7;
        }
    }

    public String placementId;
    public BidManager bidManager;
    /**
     * Returned as-is by getRevenue. -1.0 means out of service, 0.0 means no priced bid, and any
     * other value is the last bid price times 1000.
     */
    public double revenue = 0;

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String getNetworkName() {
        return TAG;
    }

    @Override
    public boolean isAdReady() {
        // Matches the readiness test in showAd, so true here means a showAd call will reach
        // showFromBid.
        return videoHandler != null && videoHandler.isBidReady();
    }

    @Override
    public boolean loadConfig(RelativeLayout spotContainer) {
        // Both ids are required. If either is missing, revenue becomes -1.0 and false is returned
        // before any bid manager or handler exists, which leaves loadSpots with nothing to call.
        final String placementId = AdHelper.getConfigValue(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        final String unitId = AdHelper.getConfigValue(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + placementId + StringDecoder.decode(new byte[]{}, new byte[]{}) + unitId);
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
            revenue = -1.0;
            AdHelper.logWarning(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        bidKey = StringBuilderFactory.create(placementId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(unitId).toString();

        this.placementId = placementId;

        bidManager = new BidManager(placementId, unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String error) {
                AdHelper.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);

                // bidFailCount is incremented before the check. Failures 1 to 7 retry after 2, 4,
                // 8, 16, 32, 64 and 64 seconds, and the eighth failure stops bidding by setting
                // both out-of-service values.
                if (++bidFailCount >= 8) {
                    showCount = Integer.MAX_VALUE;
                    revenue = -1.0;
                } else {
                    // Exponential backoff: 2^n seconds, capped at 64 seconds
                    long l = (long) Math.pow(2, Math.min(6, bidFailCount));
                    MainThread.postOnMainThreadDelayed(new RetryVideoLoadTask(MintegralInterstitialAdapter.this), TimeUnit.SECONDS.toMillis(l));
                }
            }

            @Override
            public void onSuccessed(BidResponsed response) {
                AdHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getBidToken() + StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getPrice());

                // Success resets the bid backoff so a later failure starts again at 2 seconds.
                bidFailCount = 0;
                final String token = response.getBidToken();
                AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Checking the cap again here means a bid answered after the limit was reached
                // marks the adapter out of service instead of loading another ad.
                if (showCount >= getMaxShowCount()) {
                    revenue = -1.0;
                    return;
                } else if (videoHandler != null) {
                    // Mute mode is set before the token is loaded. The video listener's load
                    // callbacks then report the outcome.
                    videoHandler.playVideoMute(1);
                    videoHandler.loadFromBid(token);
                }

                String price = response.getPrice();
                try {
                    // The price is stored scaled by 1000, so "0.25" gives 250.0. An unparseable
                    // price is logged and leaves revenue at its previous value.
                    revenue = Double.parseDouble(price) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AdHelper.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
            }
        });

        videoHandler = new MBBidInterstitialVideoHandler(activity, placementId, unitId);
        // The listener is attached as soon as the handler exists, so a later loadFromBid or
        // showFromBid always reports to it.
        videoHandler.setInterstitialVideoListener(videoListener);
        return true;
    }

    /**
     * Counts consecutive video load failures, and bidFailCount counts consecutive bid failures.
     * Each is reset by its own success callback and sets the backoff exponent.
     */
    public int retryCount = 0;
    public int bidFailCount = 0;

    @Override
    public void loadSpots() {
        // Once the cap is reached, revenue is marked -1.0 and no bid is requested. A bid that is
        // already loaded is not requested again.
        if (showCount >= getMaxShowCount()) {
            revenue = -1.0;
            return;
        }
        if (videoHandler != null && videoHandler.isBidReady()) {
            AdHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (bidManager != null)
            bidManager.bid();
    }

}
