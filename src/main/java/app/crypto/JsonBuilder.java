/*
 * Builds small flat JSON objects from two or three string values stored under fixed key names
 * resolved at class load, and returns the serialized text.
 */
package app.crypto;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class JsonBuilder {

    public static final String FIRST_KEY;
    public static final String SECOND_KEY;
    public static final String THIRD_KEY;

    static {
        FIRST_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

        SECOND_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

        THIRD_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * On a JSONException the stack trace is printed and an empty string is returned instead of
     * partial JSON, so callers must treat "" as failure.
     */
    public static String buildJsonPair(String first, String second) {
        JSONObject object = new JSONObject();

        try {
            object.put(FIRST_KEY, first);
            object.put(SECOND_KEY, second);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return object.toString();
    }

    /**
     * Same as buildJsonPair plus a third field; the first two keys are shared, so both shapes use
     * the same names for those fields.
     */
    public static String buildJsonTriple(String first, String second, String third) {
        JSONObject object = new JSONObject();

        try {
            object.put(FIRST_KEY, first);
            object.put(SECOND_KEY, second);
            object.put(THIRD_KEY, third);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return object.toString();
    }



}
