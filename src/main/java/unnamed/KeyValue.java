/*
 * Immutable key and value pair whose equality and hash both tolerate null on either side.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class KeyValue<K, V> implements Serializable {
    public final K key;
    public final V value;
    // The same pair as first and second, as the callers that read it as a Kotlin Pair name them.
    public final K first;
    public final V second;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
        this.first = key;
        this.second = value;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof KeyValue)) {
            return false;
        }
        KeyValue pair = (KeyValue)object;
        // Both key and value must compare equal, with nulls handled by equalOrNull.
        if (!Intrinsics.areEqual(this.key, pair.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, pair.value)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Object object = this.key;
        int n = 0;
        int n2 = object == null ? 0 : object.hashCode();
        object = this.value;
        if (object != null) {
            n = object.hashCode();
        }
        // A null part counts as 0. For example, a null key with a value hashing to 5 gives 0 × 31
        // + 5 = 5.
        return n2 * 31 + n;
    }

    public final String toString() {
        return "(" + this.key + ", " + this.value + ")";
    }
}
