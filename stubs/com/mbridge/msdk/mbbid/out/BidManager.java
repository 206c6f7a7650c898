// Stand-in for the Mintegral SDK (not served as a jar): only the members this project calls.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    public static boolean noFill;
    public static double price;

    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    /**
     * Answers from static noFill and price, without requesting a bid from Mintegral's servers.
     */
    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                listener.onFailed("no fill");
            } else {
                listener.onSuccessed(new BidResponsed(unitId, String.valueOf(price)));
            }
        });
    }
}
