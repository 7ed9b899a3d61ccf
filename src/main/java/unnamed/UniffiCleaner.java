/*
 * UniFFI's cleaner: runs a cleanup action once its object is unreachable, or earlier through the
 * handle that register returns.
 */
package unnamed;

public interface UniffiCleaner {
    CleanerHandle register(Object value, Runnable cleanUpTask);
}
