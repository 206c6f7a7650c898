// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxRewardedInterstitialAd extends MaxInterstitialAd {

    public MaxRewardedInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
        format = "REWARDED_INTERSTITIAL";
    }
}
