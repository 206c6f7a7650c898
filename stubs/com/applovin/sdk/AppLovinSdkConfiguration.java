// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    /**
     * Uses the device locale rather than the country that MAX reports.
     */
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
