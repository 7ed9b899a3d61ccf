/*
 * Resolves where a queued download's file is read from: a local output path as an absolute path;
 * a content URI has no local path.
 */
package unnamed;

import java.io.File;

public final class SafPublisher {
    public static final SafPublisher INSTANCE = new SafPublisher();

    private SafPublisher() {
    }

    public String resolve(String path, String format) {
        if (path == null || path.isEmpty() || path.startsWith("content://")) {
            return "";
        }
        return new File(path).getAbsolutePath();
    }
}
