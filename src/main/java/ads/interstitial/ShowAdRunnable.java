package ads.interstitial;

import shared.util.app.ads.AdHelper;

public final class ShowAdRunnable implements Runnable {
    public final IronSourceAdAdapter owner;

    public ShowAdRunnable(IronSourceAdAdapter ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.interstitialRevenue = 0;
        if (owner.interstitialRequested) {
            AdHelper.onRewardedDisplayed();
        } else {
            AdHelper.onInterstitialDisplayed();
        }
    }
}
