// Stand-in for the Tenjin SDK (an attribution service, not rebuilt): only the members this project calls.
package com.tenjin.android;

import java.util.Map;

public interface AttributionInfoCallback {
    void onSuccess(Map info);
}
