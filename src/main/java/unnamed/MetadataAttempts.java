/*
 * Runs one metadata attempt: its text goes through parse; an exception is kept in lastError and
 * gives null, so the next attempt runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MetadataAttempts {
    private MetadataAttempts() {
    }

    public static Object tryRun(Function1 parse, ObjectHolder lastError, Function0 attempt) {
        try {
            Object text = attempt.invoke();
            return text == null ? null : parse.invoke(text);
        } catch (Exception e) {
            lastError.value = e;
            return null;
        }
    }
}
