/*
 * Kotlin's == on two objects: equal, or both null.
 */
package unnamed;

import java.util.Objects;

public final class MediaAudioUtils {
    private MediaAudioUtils() {
    }

    public static boolean equalOrNull(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
