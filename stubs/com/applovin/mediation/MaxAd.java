// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdk;

public class MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue = AppLovinSdk.revenue;

    public MaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = new MaxAdFormat(format);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * These values are fixed here, whereas MAX reports each ad's own precision, network, placement
     * and creative.
     */
    public String getRevenuePrecision() {
        return "exact";
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getPlacement() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }
}
