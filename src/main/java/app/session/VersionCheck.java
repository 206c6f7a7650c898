/*
 * Decides once, at class load, whether the device runs Android 8.0 (API 26) or later.
 */
package app.session;

import android.os.Build;

public class VersionCheck {
    public static final boolean isApiAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
}
