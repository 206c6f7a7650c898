/*
 * Shows full-screen video ads from the Inneractive SDK across a configured list of ad spots.
 * initialize() starts the SDK with a configured app id and, on success, calls the inherited
 * start(). start() reads spot ids and per-spot weights through loadConfig and requests one ad per
 * spot through loadSpots. RequestListener raises revenue to the largest weight among loaded spots,
 * and showAd shows the first ready spot with EventsListener attached. Each impression counts
 * toward a configured cap (10 by default): below it the spot is asked for again after 10 seconds,
 * and at it revenue becomes -1, as it also does on missing config or destroy().
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.session.ActivityCloser;
import app.session.SessionManager;
import ads.listener.AdListener;
import i.f.analytics.AnalyticsReporter;
import app.network.Config;
import app.thread.MainThread;
import shared.util.app.ads.AdHelper;
import strings.StringDecoder;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotInterstitialAdapter extends InterstitialAdapter {
    public static final String NETWORK_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Taken from the session controller; the listeners cast it to ActivityCloser and send onEvent
     * codes 0, 1 and 2 for impression, dismissal and error.
     */
    public final AdListener adListener;
    public InneractiveFullscreenAdEventsListener eventsListener = new EventsListener();
    /* Index of the spot chosen for showing, -1 when none is ready */
    public int hasReadySpot = -1;
    public double revenue = 0.0d;
    public InneractiveAdSpot.RequestListener requestListener = new RequestListener();
    /**
     * Counts impressions across all spots; it is compared with getMaxSpots() before each request
     * and after each impression.
     */
    public int shownCount = 0;
    public int spotCount = 0;
    public String[] spotIds;
    public InneractiveAdSpot[] spots;
    /* Per-spot value taken as revenue once that spot has loaded */
    public double[] spotWeights;

    public SpotInterstitialAdapter(Activity activity) {
        super(activity);
        this.adListener = SessionManager.Holder.INSTANCE.controller;
    }

    /**
     * Linear search over the trimmed ids; only the first match is requested, and an id with no
     * match does nothing.
     */
    public static void requestSpotById(SpotInterstitialAdapter adapter, String spotId) {
        for (int i = 0; i < adapter.spotCount; i++) {
            if (spotId.equals(adapter.spotIds[i].trim())) {
                adapter.requestSpot(i);
                break;
            }
        }
    }

    @Override
    public void destroy() {
        AdHelper.logDebug(NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.shownCount = Integer.MAX_VALUE;
        this.revenue = -1.0d;
        for (int i = 0; i < this.spotCount; i++) {
            if (this.spots[i] != null) {
                this.spots[i].destroy();
                this.spots[i] = null;
            }
        }
    }

    @Override
    public void showAd(boolean shouldLayout) {
        // Picks the first ready spot in configured order, so earlier spots win when several are
        // ready.
        this.hasReadySpot = -1;
        for (int i = 0; i < this.spotCount; i++) {
            if (this.spots[i] != null && this.spots[i].isReady()) {
                this.hasReadySpot = i;
                break;
            }
        }
        AdHelper.logInfo(NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.hasReadySpot);
        if (this.hasReadySpot == -1) {
            AdHelper.logWarning(NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The cast holds because requestSpot adds only an InneractiveFullscreenUnitController to
        // each spot; the shared eventsListener is set before show.
        InneractiveFullscreenUnitController unitController = (InneractiveFullscreenUnitController) this.spots[this.hasReadySpot].getSelectedUnitController();
        unitController.setEventsListener(this.eventsListener);
        unitController.show(this.activity);
    }

    /**
     * Reads the impression cap from config; an empty value or one that fails to parse gives 10.
     * For example, "3" gives 3 and "abc" gives 10.
     */
    public final int getMaxSpots() {
        String maxSpots = Config.InstanceHolder.INSTANCE.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(maxSpots)) {
            return 10;
        }
        try {
            return Integer.parseInt(maxSpots);
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
    }

    /**
     * index must be below spotCount. Ids that trim to empty are skipped; at the cap, revenue is
     * set to -1 and no request is made.
     */
    public final void requestSpot(int index) {
        if (!TextUtils.isEmpty(this.spotIds[index].trim())) {
            if (this.shownCount >= getMaxSpots()) {
                this.revenue = -1.0d;
                return;
            }
            AdHelper.logDebug(NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.spotIds[index]);
            InneractiveAdRequest request = new InneractiveAdRequest(this.spotIds[index].trim());
            // A spot already at this index is destroyed before it is replaced, so a re-request
            // does not leave the old SDK spot alive.
            if (this.spots[index] != null) {
                this.spots[index].destroy();
            }
            this.spots[index] = InneractiveAdSpotManager.get().createSpot();
            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
            controller.addContentController(new InneractiveFullscreenVideoContentController());
            // Video is muted globally on each request; the shared requestListener receives the
            // result for every spot.
            InneractiveAdManager.setMuteVideo(true);
            this.spots[index].addUnitController(controller);
            this.spots[index].setRequestListener(this.requestListener);
            this.spots[index].requestAd(request);
        }
    }

    @Override
    public void doShow(boolean shouldLayout) {
    }

    @Override
    public void closeNative() {
    }

    @Override
    public boolean initInterstitial() {
        // Returning false here and in initRewarded and initNative means start() schedules none of
        // those loads; only the spot path is used.
        return false;
    }

    @Override
    public void loadInterstitial() {
    }

    @Override
    public String getNetworkName() {
        return NETWORK_TAG;
    }

    @Override
    public void hideBanners() {
    }

    @Override
    public boolean initNative() {
        return false;
    }

    @Override
    public void loadNative() {
    }

    @Override
    public boolean initRewarded() {
        return false;
    }

    @Override
    public void loadRewarded() {
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public double getRevenue() {
        // 0 until a spot loads, then the highest loaded weight; 0 again after an error or an
        // impression below the cap, and -1 once the cap is hit, config is missing or destroy()
        // ran.
        return this.revenue;
    }

    @Override
    public double getCpm() {
        return 0.0d;
    }

    @Override
    public double getFloor() {
        return 0.0d;
    }

    @Override
    public void showRewarded() {
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean supportsFormat(int format) {
        return false;
    }

    @Override
    public boolean loadConfig(RelativeLayout container) {
        // The spot list is trimmed as a whole here and each id is trimmed again where it is used,
        // so padded entries still match.
        String spotList = AdHelper.getConfigValue(this.activity, StringDecoder.decode(new byte[]{}, new byte[]{})).trim();
        AdHelper.logDebug(NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + spotList);
        if (TextUtils.isEmpty(spotList)) {
            this.revenue = -1.0d;
            return false;
        }
        // The arrays are sized to the id count; the weight list may be shorter, and the loop below
        // fills the gaps.
        this.spotIds = spotList.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.spotCount = this.spotIds.length;
        this.spots = new InneractiveAdSpot[this.spotCount];
        this.spotWeights = new double[this.spotCount];
        String[] weightList = AdHelper.getConfigValue(this.activity, StringDecoder.decode(new byte[]{}, new byte[]{}))
                .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing, empty or unparseable weight becomes 0.5. For example, with three ids and
        // weights whose second entry is empty and third is not a number, the weights are [1.2,
        // 0.5, 0.5].
        for (int i = 0; i < this.spotCount; i++) {
            try {
                if (i < weightList.length && !TextUtils.isEmpty(weightList[i])) {
                    this.spotWeights[i] = Double.parseDouble(weightList[i]);
                } else {
                    this.spotWeights[i] = 0.5d;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.spotWeights[i] = 0.5d;
            }
        }
        return true;
    }

    @Override
    public void layoutAd(FrameLayout content, int width, int height) {
    }

    @Override
    public void initialize(Context context) {
        // Without an app id the SDK is not started and revenue is -1.
        String appId = AdHelper.getConfigValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(appId)) {
            InneractiveAdManager.initialize(context, appId, new OnFyberMarketplaceInitializedListener() {
                @Override
                public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                    // start() runs only on successful setup when not yet started; a failed status,
                    // or success when already started, falls through to the error log with the
                    // status name.
                    if (status == FyberInitStatus.SUCCESSFULLY) {
                        if (!SpotInterstitialAdapter.this.started) {
                            SpotInterstitialAdapter.this.start();
                            return;
                        }
                    }
                    AdHelper.logError(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + status.name());
                }
            });
        } else {
            this.revenue = -1.0d;
        }
    }

    @Override
    public boolean isAdReady() {
        // spots is created only by loadConfig, so before that this reports no ad.
        if (this.spots != null) {
            for (int i = 0; i < this.spotCount; i++) {
                if (this.spots[i] != null && this.spots[i].isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadSpots() {
        // Requests every spot in order and logs the elapsed milliseconds.
        long start = System.currentTimeMillis();
        for (int i = 0; i < this.spotCount; i++) {
            requestSpot(i);
        }
        AdHelper.logDebug(NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));
    }

    class RequestListener implements InneractiveAdSpot.RequestListener {
        private RequestListener() {
        }

        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            AdHelper.logDebug(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpot.getRequestedSpotId());
            adSpot.getRequestedSpotId();
            // Only below the cap: the loaded spot is found by trimmed id and revenue becomes the
            // larger of its current value and that spot's weight. For example, with weights [0.8,
            // 0.5], loading spot 2 gives 0.5, then loading spot 1 gives 0.8.
            if (SpotInterstitialAdapter.this.shownCount < SpotInterstitialAdapter.this.getMaxSpots()) {
                for (int i = 0; i < SpotInterstitialAdapter.this.spotCount; i++) {
                    if (SpotInterstitialAdapter.this.spotIds[i].trim().equals(adSpot.getRequestedSpotId())) {
                        SpotInterstitialAdapter.this.revenue = Math.max(SpotInterstitialAdapter.this.revenue, SpotInterstitialAdapter.this.spotWeights[i]);
                        return;
                    }
                }
            }
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
            AdHelper.logError(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode.name());
            adSpot.getRequestedSpotId();
            errorCode.toString();
            // A failed request is retried through a RequestRetryTask posted to the main thread 10
            // seconds later.
            MainThread.postOnMainThreadDelayed(new RequestRetryTask(SpotInterstitialAdapter.this, adSpot), 10000L);
        }
    }

    class EventsListener implements InneractiveFullscreenAdEventsListener {
        private EventsListener() {
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
            AdHelper.logError(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
            // The failure is reported at priority 3 and revenue drops to 0 before the spot is
            // scheduled for another request in 10 seconds.
            SpotInterstitialAdapter.this.reportAdFailure(3, adSpot.getRequestedSpotId(), error.getMessage());
            SpotInterstitialAdapter.this.revenue = 0.0d;
            ((ActivityCloser) SpotInterstitialAdapter.this.adListener).onEvent(2);
            MainThread.postOnMainThreadDelayed(new RequestRetryTask(SpotInterstitialAdapter.this, adSpot), 10000L);
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            SpotInterstitialAdapter.this.reportAdEvent(3, adSpot.getRequestedSpotId());
        }

        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            AdHelper.logDebug(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + SpotInterstitialAdapter.this.shownCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpot.getRequestedSpotId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adSpot.getLocalUniqueId());
            SpotInterstitialAdapter.this.reportAdResult(3, adSpot.getRequestedSpotId());
            JSONObject impression = new JSONObject();
            try {
                impression.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adSpot.getRequestedSpotId());
                // Revenue is divided by 1000 for the report, so a weight of 0.8 is reported as
                // 0.0008; the country comes from the activity's configured locale.
                impression.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SpotInterstitialAdapter.this.revenue / 1000.0d);
                impression.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        SpotInterstitialAdapter.this.activity.getResources().getConfiguration().locale.getCountry());
                impression.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                impression.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            AnalyticsReporter.InstanceHolder.INSTANCE.reportImpression(InneractiveAdManager.getVersion(), impression);
            // The count goes up only after the impression has been reported, so the cap check
            // below includes this impression.
            SpotInterstitialAdapter.this.shownCount = SpotInterstitialAdapter.this.shownCount + 1;
            ((ActivityCloser) SpotInterstitialAdapter.this.adListener).onEvent(0);
            // At the cap, revenue becomes -1 and the spot is not requested again; below it,
            // revenue resets to 0 until a reload succeeds.
            if (SpotInterstitialAdapter.this.shownCount >= SpotInterstitialAdapter.this.getMaxSpots()) {
                AdHelper.logInfo(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                SpotInterstitialAdapter.this.revenue = -1.0d;
                return;
            }
            SpotInterstitialAdapter.this.revenue = 0.0d;
            MainThread.postOnMainThreadDelayed(new RequestRetryTask(SpotInterstitialAdapter.this, adSpot), 10000L);
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {
            AdHelper.logDebug(SpotInterstitialAdapter.NETWORK_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Clearing the chosen index lets the next showAd pick afresh.
            SpotInterstitialAdapter.this.hasReadySpot = -1;
            ((ActivityCloser) SpotInterstitialAdapter.this.adListener).onEvent(1);
        }
    }
}
