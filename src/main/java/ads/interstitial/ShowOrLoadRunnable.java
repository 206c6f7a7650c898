/*
 * Fires the hidden notifications after an ad closes, with rewarded hidden and completed, or
 * interstitial hidden alone, then asks the owner to load its next interstitial.
 */
package ads.interstitial;

import shared.util.app.ads.AdHelper;

public final class ShowOrLoadRunnable implements Runnable {
    public final IronSourceAdAdapter owner;

    public ShowOrLoadRunnable(IronSourceAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.interstitialRequested) {
            AdHelper.onRewardedHidden();
            AdHelper.onRewardedCompleted();
        } else {
            AdHelper.onInterstitialHidden();
        }

        // The load request runs on both branches, after the notifications.
        owner.loadInterstitial();
    }
}
