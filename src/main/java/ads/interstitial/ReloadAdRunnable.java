package ads.interstitial;

import bridge.AdHelper;

public final class ReloadAdRunnable implements Runnable {
    public final IronSourceAdAdapter owner;

    public ReloadAdRunnable(IronSourceAdAdapter ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        if (owner.interstitialRequested) {
            AdHelper.onFlaggedAdClosed();
            AdHelper.onFlaggedAdFinished();
        } else {
            AdHelper.onAdClosed();
        }
        owner.onLoadTimeout();
    }
}
