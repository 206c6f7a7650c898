/*
 * Holds remote configuration as a JSONObject that ResponseCallback fills after decrypting a
 * response, and offers trimmed string lookups on it. A lazily loaded holder class provides one
 * shared instance.
 */
package app.network;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import strings.StringDecoder;

public class Config {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String primaryKey;
    public static final String secondaryKey;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        primaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        secondaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});

        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public ApiClient httpClient = new ApiClient();
    /**
     * Stays null until a response parses, and is written from the OkHttp callback thread.
     */
    public JSONObject data;

    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, with a null callback.
         */
        public static final Config INSTANCE = new Config(null);
    }

    public WeakReference<Context> contextRef;


    public Config(final ResponseCallback callback) {

    }


    /**
     * Returns null when data is unset or lacks the key; otherwise it returns the value as text
     * with surrounding whitespace trimmed, so " 5 " becomes "5".
     */
    public String getString(String key) {
        return data == null || !data.has(key) ? null : data.optString(key).trim();
    }

}
