// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AppLovinSdk.noFill) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                listener.onAdLoaded(new MaxAd(adUnitId, "BANNER"));
            }
        });
    }

    /**
     * Both refresh methods are empty here, while in MAX they start and stop the banner's automatic
     * reloading.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
