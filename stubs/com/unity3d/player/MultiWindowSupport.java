// Stand-in for the Unity player (the engine is not rebuilt): only the members this project calls.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {

    /** The game keeps running in a resizable window while the activity is in multi-window mode. */
    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
