/*
 * One request of inspectSafFiles: its key, where the file should be, and its candidate names.
 */
package unnamed;

import java.util.List;

public final class SafLookup {
    public final String key;
    public final String treeUri;
    public final String relativeDir;
    public final String currentUri;
    public final List<String> fileNames;
    public final boolean exactRelativeDir;

    public SafLookup(String key, String treeUri, String relativeDir, String currentUri, List<String> fileNames,
            boolean exactRelativeDir) {
        this.key = key;
        this.treeUri = treeUri;
        this.relativeDir = relativeDir;
        this.currentUri = currentUri;
        this.fileNames = fileNames;
        this.exactRelativeDir = exactRelativeDir;
    }
}
