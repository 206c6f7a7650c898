// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    String format = "INTERSTITIAL";
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        handler.post(() -> {
            if (AppLovinSdk.noFill) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                ad = new MaxAd(adUnitId, format);
                listener.onAdLoaded(ad);
            }
        });
    }

    /**
     * Shows no ad, unlike MAX, which opens a full-screen ad: it clears the ad, then posts
     * displayed, a reward for rewarded listeners, and hidden.
     */
    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        handler.post(() -> listener.onAdDisplayed(shown));
        if (listener instanceof MaxRewardedAdListener) {
            handler.post(() -> ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward()));
        }
        handler.post(() -> listener.onAdHidden(shown));
    }
}
