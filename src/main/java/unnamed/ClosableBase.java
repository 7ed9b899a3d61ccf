/*
 * Closeable subtype of kotlinx ExecutorCoroutineDispatcher; loading it fails unless its Key is
 * non-null.
 */
package unnamed;

import java.io.Closeable;

public abstract class ClosableBase extends kotlinx.coroutines.ExecutorCoroutineDispatcher implements Closeable, AutoCloseable {
    static {
        kotlinx.coroutines.ExecutorCoroutineDispatcher.Key.getClass();
    }
}
