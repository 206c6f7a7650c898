// Stand-in for the Mintegral SDK (not served as a jar): only the members this project calls.
package com.mbridge.msdk.out;

/**
 * Carries no reward data, unlike Mintegral's.
 */
public class RewardInfo {
}
