/*
 * Kotlin's take on an array: its first n elements as a list.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayExtensions {
    private ArrayExtensions() {
    }

    public static List take(int n, Object[] array) {
        return Arrays.asList(array).subList(0, Math.min(n, array.length));
    }
}
