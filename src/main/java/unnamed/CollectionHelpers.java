/*
 * Kotlin list helpers: firstOrNull, getOrNull and a copy (toList).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static Object firstOrNull(List<?> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object getOrNull(int index, List<?> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static List toList(List<?> list) {
        return new ArrayList<>(list);
    }
}
