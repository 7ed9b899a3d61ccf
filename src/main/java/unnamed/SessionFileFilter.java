/*
 * Picks the signed session files, one JSON file each, out of the extension data directory.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".json");
    }
}
