/*
 * A deferred reload of one native slot: when run, it hands the slot object captured at
 * construction back to the controller's loadSlot.
 */
package ads.interstitial;

/** Loads a native ad slot again after a failed load. */
public final class RetryLoadTask implements Runnable {
    public final NativeAdController controller;
    public final NativeAdController.AdSlot slot;

    public RetryLoadTask(NativeAdController controller, NativeAdController.AdSlot slot) {
        this.controller = controller;
        this.slot = slot;
    }

    @Override
    public final void run() {
        controller.loadSlot(slot);
    }
}
