/*
 * Kotlin's mapOf over the app's KeyValue pairs: a LinkedHashMap in the pairs' order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {
    private MapFactory() {
    }

    public static Map mapOf(KeyValue... pairs) {
        Map map = new LinkedHashMap(pairs.length * 4 / 3 + 1);
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
