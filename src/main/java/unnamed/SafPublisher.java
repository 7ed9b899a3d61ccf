/*
 * Resolves where a queued download's file is read from: a local output path as an absolute path;
 * a content URI has no local path. Quotes a tag value for an FFmpeg command line.
 */
package unnamed;

import java.io.File;

public final class SafPublisher {
    public static final SafPublisher INSTANCE = new SafPublisher();

    private SafPublisher() {
    }

    /** A tag value as one argument of an FFmpeg command line: in double quotes, which it cannot hold itself. */
    public static String escapeMetadata(String value) {
        return "\"" + value.replace("\"", "'") + "\"";
    }

    public String resolve(String path, String format) {
        if (path == null || path.isEmpty() || path.startsWith("content://")) {
            return "";
        }
        return new File(path).getAbsolutePath();
    }
}
