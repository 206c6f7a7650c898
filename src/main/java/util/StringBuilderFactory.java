/*
 * Wraps the StringBuilder constructor, which throws NullPointerException for a null start.
 */
package util;

public class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
