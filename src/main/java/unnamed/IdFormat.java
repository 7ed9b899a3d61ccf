/*
 * The runtime state's id helpers: a text kept only when the whole of it matches a pattern, and
 * bytes as lowercase hex.
 */
package unnamed;

import kotlin.text.Regex;

public final class IdFormat {
    private IdFormat() {
    }

    public static String matchOrNull(Regex pattern, String text) {
        return text != null && pattern.matches(text) ? text : null;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
