/*
 * Closeable subtype of ResourceBase; loading it fails unless ResourceBase.key is non-null.
 */
package unnamed;

import java.io.Closeable;

public abstract class ClosableBase extends ResourceBase implements Closeable, AutoCloseable {
    static {
        ResourceBase.key.getClass();
    }
}
