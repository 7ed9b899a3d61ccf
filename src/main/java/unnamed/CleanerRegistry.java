/*
 * The cleaner the bindings use (UniFFI's JNA cleaner): registrations go to JNA's shared Cleaner,
 * whose thread runs the action once the object is phantom reachable.
 */
package unnamed;

import com.sun.jna.internal.Cleaner;

public final class CleanerRegistry implements UniffiCleaner {
    private final Cleaner cleaner = Cleaner.getCleaner();

    @Override
    public CleanerHandle register(Object value, Runnable cleanUpTask) {
        return new CleanerHandle(cleaner.register(value, cleanUpTask));
    }
}
