/*
 * Detects an image's MIME type from its first bytes (12 are enough for each kind known here).
 */
package unnamed;

public final class EmptySetHolder {
    public static String detectMimeType(byte[] header) {
        // Every check goes through startsWith, which returns false when the header is too short,
        // so an empty or short array gives null instead of throwing.
        if (startsWith(header, 0, 0xFF, 0xD8, 0xFF)) {
            return "image/jpeg";
        }
        if (startsWith(header, 0, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A)) {
            return "image/png";
        }
        if (startsWith(header, 0, 'G', 'I', 'F', '8')) {
            return "image/gif";
        }
        // WebP needs RIFF at offset 0 and WEBP at offset 8, so it needs at least 12 bytes.
        if (startsWith(header, 0, 'R', 'I', 'F', 'F') && startsWith(header, 8, 'W', 'E', 'B', 'P')) {
            return "image/webp";
        }
        if (startsWith(header, 0, 'B', 'M')) {
            return "image/bmp";
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int offset, int... expected) {
        if (data.length < offset + expected.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            // Masking turns the signed byte into 0..255 before comparing with the int values; for
            // example byte -1 becomes 255, matching 0xFF.
            if ((data[offset + i] & 0xFF) != expected[i]) {
                return false;
            }
        }
        return true;
    }
}
