/*
 * The direct metadata read of a document: its descriptor, when seekable, is read in place through
 * its /proc/self/fd/N path; null when it cannot be opened or is not seekable.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import kotlin.jvm.functions.Function0;

public final class MetadataAttempt implements Function0 {
    public final Context context;
    public final Uri uri;
    public final MetadataReader reader;
    public final String fileName;
    public final byte kind;

    public MetadataAttempt(Context context, Uri uri, MetadataReader reader, String fileName, byte kind) {
        this.context = context;
        this.uri = uri;
        this.reader = reader;
        this.fileName = fileName;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null || !MediaFileUtils.isSeekable(descriptor)) {
                return null;
            }
            return reader.read("/proc/self/fd/" + descriptor.getFd(), fileName);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
