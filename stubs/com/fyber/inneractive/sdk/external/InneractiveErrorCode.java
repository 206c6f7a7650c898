// Stand-in for the Fyber/Inneractive SDK (not served as a jar): only the members this project calls.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL
}
