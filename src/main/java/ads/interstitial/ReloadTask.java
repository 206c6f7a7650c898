package ads.interstitial;

import support.common.util.helper.AdHelper;

public final class ReloadTask implements Runnable {
    public final InterstitialHost.HostListener listener;

    public ReloadTask(InterstitialHost.HostListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        InterstitialHost host = this.listener.host;
        if (host.alternateMode) {
            AdHelper.reloadAlternate();
        } else {
            AdHelper.reloadDefault();
        }
        host.revenue = 0.0d;
        host.onLoadTimeout();
    }
}
