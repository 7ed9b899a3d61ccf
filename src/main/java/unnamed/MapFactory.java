/*
 * Kotlin's mapOf over pairs (insertion order kept) and map + pair, which gives a new map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {
    private MapFactory() {
    }

    public static Map mapOf(KeyValue... pairs) {
        Map map = new LinkedHashMap();
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }

    public static Map plus(Map map, KeyValue pair) {
        Map result = new LinkedHashMap(map);
        result.put(pair.key, pair.value);
        return result;
    }
}
