/*
 * String prefix and suffix tests, as Kotlin's startsWith and endsWith.
 */
package unnamed;

public final class QuoteEscaper {
    private QuoteEscaper() {
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
