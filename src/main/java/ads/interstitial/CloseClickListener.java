/*
 * Gives one clearing path for two triggers: as a click listener and as a posted task, both ending
 * in the controller's clearAds.
 */
package ads.interstitial;

import android.view.View;

/** Closes the native ads: on the close button, or a moment after an ad is clicked. */
public final class CloseClickListener implements View.OnClickListener, Runnable {
    public final NativeAdController controller;

    public CloseClickListener(NativeAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Delegates, so a tap and a delayed run behave alike.
        run();
    }

    @Override
    public final void run() {
        controller.clearAds();
    }
}
