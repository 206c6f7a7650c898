/*
 * Resets the owner's interstitial revenue to zero, then fires the rewarded-displayed or
 * interstitial-displayed notification, chosen by the owner's interstitialRequested flag.
 */
package ads.interstitial;

import shared.util.app.ads.AdHelper;

public final class ResetAndLoadRunnable implements Runnable {
    public final IronSourceAdAdapter owner;

    public ResetAndLoadRunnable(IronSourceAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final IronSourceAdAdapter owner = this.owner;
        IronSourceAdAdapter host = owner;
        host.interstitialRevenue = 0;
        // The same flag chooses the rewarded branch in ShowOrLoadRunnable, so both runnables
        // classify an ad the same way.
        if (host.interstitialRequested)
            AdHelper.onRewardedDisplayed();
        else
            AdHelper.onInterstitialDisplayed();
    }
}
