/*
 * Logs a message made of a prefix and a detail under the given tag.
 */
package unnamed;

import android.util.Log;

public final class DownloadLog {
    private DownloadLog() {
    }

    public static void warn(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }

    public static void logError(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    public static void log(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }

    /** A JSON answer spliced from its text before, the message and its text after. */
    public static String formatJsonError(String prefix, String message, String suffix) {
        return prefix + message + suffix;
    }
}
