/*
 * The metadata read of a document through a temp copy, which is deleted afterwards; null when the
 * copy fails.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class TempCopyMetadataAttempt implements Function0 {
    public final Context context;
    public final BackendHost audio;
    public final Uri uri;
    public final String mimeHint;
    public final String fileName;
    public final MetadataReader reader;

    public TempCopyMetadataAttempt(Context context, BackendHost audio, Uri uri, String mimeHint, String fileName, MetadataReader reader) {
        this.context = context;
        this.audio = audio;
        this.uri = uri;
        this.mimeHint = mimeHint;
        this.fileName = fileName;
        this.reader = reader;
    }

    @Override
    public Object invoke() {
        // The temp copy's extension comes from mimeHint, and fileName goes both to the copy and to
        // the reader; a null path ends the attempt before any read.
        String tempPath = MediaFileUtils.copySafUriToTemp(context, audio, uri, MediaFileUtils.extensionForMimeType(mimeHint), fileName);
        if (tempPath == null) {
            return null;
        }
        try {
            return reader.read(tempPath, fileName);
        } finally {
            // The delete sits in finally, so the copy is removed whether read returns or throws. A
            // failed delete goes unnoticed because its boolean result is ignored.
            new File(tempPath).delete();
        }
    }
}
