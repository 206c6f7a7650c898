/*
 * Runnable that reports a failed ad display through AdHelper, resets the target adapter's
 * interstitial revenue to zero and starts a new interstitial load.
 */
package ads.interstitial;

import shared.util.app.ads.AdHelper;

public final class ResetTask implements Runnable {
    public final IronSourceAdAdapter target;

    @Override
    public final void run() {
        // The adapter's interstitialRequested flag picks which AdHelper failure callback fires.
        if (target.interstitialRequested) {
            AdHelper.onRewardedDisplayFailed();
        } else {
            AdHelper.onInterstitialDisplayFailed();
        }
        target.interstitialRevenue = 0;
        target.loadInterstitial();
    }

    public ResetTask(IronSourceAdAdapter target) {
        this.target = target;
    }
}
