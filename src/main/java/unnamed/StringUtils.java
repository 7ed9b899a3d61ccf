/*
 * Kotlin's string helpers under one name: trim, isEmpty (null counts as empty) and removePrefix.
 */
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }
}
