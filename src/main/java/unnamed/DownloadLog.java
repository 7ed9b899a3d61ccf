/*
 * The download code's warning log: prefix and message under the tag.
 */
package unnamed;

import android.util.Log;

public final class DownloadLog {
    private DownloadLog() {
    }

    public static void warn(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }
}
