/*
 * Runnable that, when run, reports a rewarded display failure if the adapter's
 * interstitialRequested is set and an interstitial one otherwise, then zeroes its
 * interstitialRevenue and asks it to load an interstitial again.
 */
package ads.interstitial;

import shared.util.app.ads.AdHelper;

public final class ReloadTask implements Runnable {
    public final IronSourceAdAdapter listener;

    public ReloadTask(IronSourceAdAdapter listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        IronSourceAdAdapter host = this.listener;
        if (host.interstitialRequested) {
            AdHelper.onRewardedDisplayFailed();
        } else {
            AdHelper.onInterstitialDisplayFailed();
        }
        host.interstitialRevenue = 0.0d;
        host.loadInterstitial();
    }
}
