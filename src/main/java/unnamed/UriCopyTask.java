/*
 * The input of a temp copy of a content URI: kind 0 opens it through the content resolver; kind 1,
 * the MediaStore fallback for a URI the resolver refused, opens the file MediaStore records for it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;

public final class UriCopyTask implements StreamSupplier {
    public final Context context;
    public final Uri uri;
    public final byte kind;

    public UriCopyTask(Context context, Uri uri, byte kind) {
        this.context = context;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public Object supply() throws IOException {
        if (kind == 0) {
            return context.getContentResolver().openInputStream(uri);
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            return path == null ? null : new FileInputStream(path);
        }
    }
}
