/*
 * Orders values by a key, as Kotlin's compareBy does: kind 6 orders the listed audio files
 * ({source, name} maps) by name.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class KeySelector implements Comparator<Object> {
    public final byte kind;

    public KeySelector(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValues((String) ((Map<?, ?>) a).get("name"), (String) ((Map<?, ?>) b).get("name"));
    }
}
