/*
 * The resumable SAF scan's file steps: an output and its checkpoint only count together, so one
 * left alone is deleted; and the records already in an output (its non-blank lines).
 */
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Deletes the output or the checkpoint when it exists without the other. */
    public static void moveFile(File output, File state) {
        if (output.exists() && !state.exists()) {
            output.delete();
        } else if (!output.exists() && state.exists()) {
            state.delete();
        }
    }

    /** The non-blank lines of the file; 0 when it is missing or cannot be read. */
    public static int countLines(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        try {
            int count = 0;
            for (String line : FilesKt.readLines(file, Charsets.UTF_8)) {
                if (!StringsKt.isBlank(line)) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            DownloadLog.warn("SAF scan: failed counting existing rows: ", e.getMessage(), "Welvanor");
            return 0;
        }
    }
}
