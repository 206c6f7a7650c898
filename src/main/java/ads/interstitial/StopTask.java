/*
 * Runnable that logs an info message under the adapter's log tag and then calls onStop on the
 * target adapter.
 */
package ads.interstitial;

import strings.StringDecoder;
import shared.util.app.ads.AdHelper;

public final class StopTask implements Runnable {
    public final IronSourceAdAdapter target;

    @Override
    public final void run() {
        AdHelper.logInfo(IronSourceAdAdapter.logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        target.onStop();
    }

    public StopTask(IronSourceAdAdapter target) {
        this.target = target;
    }
}
