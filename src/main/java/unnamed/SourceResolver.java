/*
 * Turns the uri argument of setSource and queueNext into a source. A local one is a file path or a
 * file: or content: URI; otherwise http and https give a network source, file: and content: a
 * local one, and anything else null.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public final class SourceResolver {
    private SourceResolver() {
    }

    public static SourceType resolve(String source, boolean local) {
        if (source.trim().isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if ("content".equals(scheme) || "file".equals(scheme)) {
            return new SourceType(uri);
        }
        if (local) {
            return scheme == null ? new SourceType(Uri.fromFile(new File(source))) : null;
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new VideoSource(uri);
        }
        return null;
    }
}
