/*
 * The SAF library scan's progress, replaced whole by SafLibraryScanner.reset and read and written
 * under SafLibraryScanner.stateLock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScanState {
    public int total;
    public int scanned;
    public String currentFile;
    public int errorCount;
    public double progressPct;
    public boolean complete;
    /** Each failure as KeyValue(path, message). */
    public final List<KeyValue> failures = new ArrayList<>();

    public void setCurrentFile(String name) {
        currentFile = name;
    }
}
