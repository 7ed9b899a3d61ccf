/*
 * Small helpers of the download code: message concatenation and file deletion.
 */
package unnamed;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static String formatMessage(String first, String second, String third) {
        return first + second + third;
    }

    /** Deletes the file at path; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete() || !file.exists();
    }
}
