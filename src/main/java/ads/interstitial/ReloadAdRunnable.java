package ads.interstitial;

import shared.util.app.ads.AdHelper;

public final class ReloadAdRunnable implements Runnable {
    public final IronSourceAdAdapter owner;

    public ReloadAdRunnable(IronSourceAdAdapter ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        if (owner.interstitialRequested) {
            AdHelper.onRewardedHidden();
            AdHelper.onRewardedCompleted();
        } else {
            AdHelper.onInterstitialHidden();
        }
        owner.loadInterstitial();
    }
}
