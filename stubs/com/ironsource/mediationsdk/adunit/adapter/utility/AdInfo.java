// Stand-in for the IronSource SDK (not served as a jar): only the members this project calls.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import com.ironsource.mediationsdk.IronSource;

public class AdInfo {
    /**
     * Revenue comes from IronSource.revenue, and the other getters return empty strings.
     */
    public double getRevenue() {
        return IronSource.revenue;
    }

    public String getPrecision() {
        return "";
    }

    public String getAdNetwork() {
        return "";
    }

    public String getAdUnit() {
        return "";
    }
}
