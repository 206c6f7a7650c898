package ads.interstitial;

import bridge.AdHelper;

public final class ShowAdRunnable implements Runnable {
    public final IronSourceAdAdapter owner;

    public ShowAdRunnable(IronSourceAdAdapter ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.interstitialRevenue = 0;
        if (owner.interstitialRequested) {
            AdHelper.onFlaggedAdShown();
        } else {
            AdHelper.onAdShown();
        }
    }
}
