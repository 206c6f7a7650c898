package ads.interstitial;

import sdk.core.util.StringDecoder;
import shared.util.app.ads.AdHelper;

public final class StopTask implements Runnable {
    public final IronSourceAdAdapter target;

    @Override
    public final void run() {
        AdHelper.logInfo(IronSourceAdAdapter.TAG,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        target.stop();
    }

    public StopTask(IronSourceAdAdapter target) {
        this.target = target;
    }
}
