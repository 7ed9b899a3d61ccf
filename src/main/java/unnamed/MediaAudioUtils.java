/*
 * Kotlin's == on two objects: equal, or both null; and the names of files still being written.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class MediaAudioUtils {
    private MediaAudioUtils() {
    }

    public static boolean equalOrNull(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * A file still being written, which the library scans skip: a hidden or pending name (a
     * leading dot) or a partial download (.part, .partial, .tmp, .crdownload).
     */
    public static boolean isPartialFile(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.startsWith(".") || lower.endsWith(".part") || lower.endsWith(".partial")
                || lower.endsWith(".tmp") || lower.endsWith(".crdownload");
    }
}
