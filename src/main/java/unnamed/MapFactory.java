/*
 * Map helpers in the manner of Kotlin's mapOf over pairs: the keys and values of KeyValue pairs in
 * their order, a later key replacing an earlier one.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {
    private MapFactory() {
    }

    public static Map mapOf(KeyValue... pairs) {
        Map map = new LinkedHashMap<>(pairs.length * 2);
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
