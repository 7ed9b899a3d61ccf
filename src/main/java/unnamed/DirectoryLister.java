/*
 * Two roles of the SAF scans. As a lister (the Context constructor) it lists one folder of a tree:
 * its entries, or a failed kotlin.Result. As a result writer (the MainActivity constructor) it is
 * a buffered writer on a new file in the cache folder, which discard closes and deletes.
 */
package unnamed;

import android.content.Context;

import com.cyrodex.welvanor.MainActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;

public final class DirectoryLister {
    public final Context context;
    public final MainActivity activity;
    public final BufferedWriter writer;
    public final File outputFile;

    public DirectoryLister(Context context) {
        this.context = context;
        this.activity = null;
        this.writer = null;
        this.outputFile = null;
    }

    public DirectoryLister(MainActivity activity) throws IOException {
        this.context = activity;
        this.activity = activity;
        this.outputFile = File.createTempFile("saf_scan_", ".json", activity.getCacheDir());
        this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.UTF_8));
    }

    /** The folder's entries, or a failed Result when it cannot be listed. */
    public Object listFolder(DocumentRef folder, ArrayDeque queue, Set visited) {
        try {
            return DocumentWalker.listChildren(context, folder, false);
        } catch (Exception e) {
            return ResultKt.createFailure(e);
        }
    }

    /** Closes the writer and deletes its file. */
    public void discard() {
        try {
            writer.close();
        } catch (IOException ignored) {
        }
        outputFile.delete();
    }
}
