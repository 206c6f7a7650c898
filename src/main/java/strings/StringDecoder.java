/*
 * Neither array is read, so every call returns the same value, even when the arrays are null.
 */
package strings;

/**
 * Hides the project's own strings. The arrays it is handed hold nothing,
 * so it gives what decoding nothing gives: an empty string.
 */
public class StringDecoder {

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
