/*
 * Pairs a File with an atomic closed flag. close only sets the flag and never touches the file, so
 * repeated calls are harmless.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClosableFileHandle implements AutoCloseable {
    public final File file;

    public final AtomicBoolean closed;

    public ClosableFileHandle(File file) {
        this.file = file;
        closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        closed.set(true);
    }
}
