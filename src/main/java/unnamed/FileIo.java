/*
 * Kotlin's File helpers under one name: name, nameWithoutExtension and copyTo.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

public final class FileIo {
    private FileIo() {
    }

    public static String getNameOf(File file) {
        return file.getName();
    }

    public static String baseName(File file) {
        return FilesKt.getNameWithoutExtension(file);
    }

    public static File copyFile(File source, File target) throws IOException {
        return FilesKt.copyTo(source, target, false, 8192);
    }
}
