// Stand-in for the GameAnalytics SDK (not served as a jar): only the members this project calls.
package com.gameanalytics.sdk;

public enum GAAdType {
    Undefined, Interstitial, RewardedVideo, Banner
}
