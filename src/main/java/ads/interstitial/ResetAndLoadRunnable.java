package ads.interstitial;

import helper.ads.util.common.AdHelper;

public final class ResetAndLoadRunnable implements Runnable {
    public final InterstitialHost.HostListener owner;

    public ResetAndLoadRunnable(InterstitialHost.HostListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final InterstitialHost.HostListener owner = this.owner;
        InterstitialHost host = owner.host;
        host.interstitialRevenue = 0;
        if (host.interstitialRequested)
            AdHelper.resetRequestedInterstitial();
        else
            AdHelper.resetInterstitial();
    }
}
