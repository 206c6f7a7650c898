/*
 * Static holder for preference state: a tag and two preference key names resolved at class load, a
 * SharedPreferences handle that starts null and must be assigned before use, and a string cache
 * shared through the class.
 */
package app.crypto;

import android.content.SharedPreferences;

import java.util.HashMap;

import strings.StringDecoder;

public class PrefsStore {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FIRST_PREF_KEY;
    public static final String SECOND_PREF_KEY;

    static {
        FIRST_PREF_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

        SECOND_PREF_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static SharedPreferences sharedPreferences = null;
    public static final HashMap<String, String> cache = new HashMap<>();

}
