/*
 * Wraps a JNA cleaner registration so its owner can run the cleanup action on demand through
 * release.
 */
package unnamed;

import com.sun.jna.internal.Cleaner;

public final class CleanerHandle {
    public final Cleaner.Cleanable cleanable;

    public CleanerHandle(Cleaner.Cleanable cleanable) {
        this.cleanable = cleanable;
    }

    public final void release() {
        cleanable.clean();
    }
}
