// Stand-in for the IronSource SDK (not served as a jar): only the members this project calls.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    /**
     * Always empty rather than the SDK version.
     */
    public static String getSDKVersion() {
        return "";
    }
}
