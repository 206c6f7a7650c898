// Stand-in for the AppLovin MAX SDK (not served as a jar): only the members this project calls.
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    private final String label;

    MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Always 320x50 here, whereas MAX sizes the banner to the screen.
     */
    public Size getAdaptiveSize(Context context) {
        return new Size(320, 50);
    }
}
