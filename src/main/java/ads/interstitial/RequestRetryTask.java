/*
 * When run, it asks for the spot's ad again through the adapter's static requestSpotById, using
 * the id the spot was originally requested with.
 */
package ads.interstitial;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

/** Requests a spot again: after a failed request, a display error or a shown ad. */
public final class RequestRetryTask implements Runnable {
    public final SpotInterstitialAdapter adapter;
    public final InneractiveAdSpot spot;

    public RequestRetryTask(SpotInterstitialAdapter adapter, InneractiveAdSpot spot) {
        this.adapter = adapter;
        this.spot = spot;
    }

    @Override
    public final void run() {
        // The id is read from the spot at run time, not when the task is built.
        SpotInterstitialAdapter.requestSpotById(adapter, spot.getRequestedSpotId());
    }
}
