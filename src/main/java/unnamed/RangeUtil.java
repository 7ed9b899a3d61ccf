/*
 * Kotlin list helpers: firstOrNull, getOrNull, a copy (toList) and zipWithNext, whose pairs are
 * KeyValues.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-returning list reads, plus a pairing of each element with the one after it; firstOrNull and
 * getOrNull return an element or null, and snapshot and pairAdjacent build a new list without
 * changing the one passed in.
 */
public final class RangeUtil {
    private RangeUtil() {
    }

    public static Object firstOrNull(List<?> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object getOrNull(int index, List<?> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static List snapshot(List<?> list) {
        return new ArrayList<>(list);
    }

    public static List<KeyValue> pairAdjacent(List<?> list) {
        List<KeyValue> pairs = new ArrayList<>();
        // Stops one short of the end, so n elements give n-1 pairs: [a, b, c] gives (a, b) and (b,
        // c), and an empty or one-element list gives none.
        for (int i = 0; i + 1 < list.size(); i++) {
            pairs.add(new KeyValue(list.get(i), list.get(i + 1)));
        }
        return pairs;
    }
}
