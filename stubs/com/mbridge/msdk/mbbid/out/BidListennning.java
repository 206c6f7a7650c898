// Stand-in for the Mintegral SDK (not served as a jar): only the members this project calls.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String error);

    void onSuccessed(BidResponsed response);
}
