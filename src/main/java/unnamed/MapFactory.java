/*
 * Kotlin's mapOf over the app's own pairs (KeyValue): an insertion-ordered map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapFactory {
    public static Map mapOfPairs(KeyValue[] pairs) {
        Map map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
