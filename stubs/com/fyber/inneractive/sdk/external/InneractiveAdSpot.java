// Stand-in for the Fyber/Inneractive SDK (not served as a jar): only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public static boolean noFill;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    boolean ready;
    private String spotId;
    private RequestListener listener;
    private InneractiveUnitController controller;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveFullscreenUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches no content: unless noFill is set, it just marks the spot ready and reports success.
     */
    public void requestAd(InneractiveAdRequest request) {
        spotId = request.spotId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            } else {
                ready = true;
                listener.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestedSpotId() {
        return spotId;
    }

    public String getLocalUniqueId() {
        return Integer.toHexString(System.identityHashCode(this));
    }

    public void destroy() {
        ready = false;
    }
}
