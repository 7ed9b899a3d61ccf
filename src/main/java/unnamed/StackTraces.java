/*
 * Kotlin's take and joinToString on a sequence; the last argument of joinToString is the mask of
 * defaulted parameters, so prefix, postfix, limit and truncation keep their defaults.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class StackTraces {
    private StackTraces() {
    }

    public static Sequence take(Sequence sequence, int count) {
        return SequencesKt.take(sequence, count);
    }

    public static String joinToString(Sequence sequence, String separator, Function1 transform, int defaults) {
        return SequencesKt.joinToString(sequence, separator, "", "", -1, "...", transform);
    }
}
