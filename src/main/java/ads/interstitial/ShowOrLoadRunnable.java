package ads.interstitial;

import helper.ads.util.common.AdHelper;

public final class ShowOrLoadRunnable implements Runnable {
    public final InterstitialHost.HostListener owner;

    public ShowOrLoadRunnable(InterstitialHost.HostListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final InterstitialHost.HostListener owner1 = this.owner;
        if (owner1.host.interstitialRequested) {
            AdHelper.showInterstitial();
            AdHelper.loadRequestedInterstitial();
        } else {
            AdHelper.loadInterstitial();
        }

        owner.host.onLoadTimeout();
    }
}
