/*
 * Kotlin collection helpers: the size of an iterable when it is a collection, else the default
 * capacity 10 (collectionSizeOrDefault), and a null-tolerant contains.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }

    public static int sizeOf(Iterable<?> iterable) {
        return sizeOrDefault(iterable);
    }

    public static boolean contains(Set<?> set, Object element) {
        return set.contains(element);
    }
}
