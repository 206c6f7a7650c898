/*
 * A deferred reload for an InterstitialAdapter: when run, it calls loadSpots on the adapter
 * captured at construction, whatever subclass that is.
 */
package ads.interstitial;

/** Loads the adapter's ad again: after a show, a failed show, a failed video load or a failed bid. */
public final class RetryVideoLoadTask implements Runnable {
    public final InterstitialAdapter adapter;

    public RetryVideoLoadTask(InterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.loadSpots();
    }
}
