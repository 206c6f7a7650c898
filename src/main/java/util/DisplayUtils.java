/*
 * Reads display facts from a context's resources: the first locale's country, and a dp-to-pixel
 * conversion.
 */
package util;

import android.content.Context;

import strings.StringDecoder;

public class DisplayUtils {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** The device's region: the country of its first locale. */
    public static String getContentRegion(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values. For example, 10 dp at density 2.75
        // gives 27.5, plus 0.5 is 28.0, so the result is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
