// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.mediation;

public class MaxReward {
}
