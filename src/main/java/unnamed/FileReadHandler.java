/*
 * The file channel's read: a file's bytes, read on a worker thread (DispatchTask) and answered on
 * the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import kotlin.io.FilesKt;

public final class FileReadHandler {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public byte[] read(String path) {
        return FilesKt.readBytes(new File(path));
    }
}
