// Stand-in for the Fyber/Inneractive SDK (not served as a jar): only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    InneractiveAdSpot spot;
    private InneractiveFullscreenAdEventsListener listener;

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing and posts an impression followed straight away by a dismissal, so spot must
     * first be set through addUnitController.
     */
    public void show(Activity activity) {
        spot.ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdImpression(spot);
            listener.onAdDismissed(spot);
        });
    }
}
