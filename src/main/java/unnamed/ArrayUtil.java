/*
 * Kotlin array and collection helpers: asList, the indices of a collection, and the error of an
 * index that overflowed.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }

    public static IndexRange indicesOf(Collection<?> collection) {
        return new IndexRange(collection.size());
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
