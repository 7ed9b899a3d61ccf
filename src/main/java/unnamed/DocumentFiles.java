/*
 * Copies a document (a content:// URI) into the app's cache directory, so that the native core can
 * read it as a file.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class DocumentFiles {
    private DocumentFiles() {
    }

    /**
     * Returns the copy's path, or null when the document cannot be read. The copy keeps the
     * document's extension unless one is given; defaults has a bit for each of fileName (4) and
     * extension (8) left to its default, which is taken from the document's display name.
     */
    public static String copyToCache(Context context, BackendHost host, Uri uri, String fileName, String extension, int defaults) {
        String name = (defaults & 4) != 0 ? null : fileName;
        if (name == null) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                name = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            } catch (RuntimeException e) {
                name = null;
            }
        }
        if (name == null) {
            name = String.valueOf(uri.getLastPathSegment());
        }
        String suffix = (defaults & 8) != 0 ? null : extension;
        if (suffix == null) {
            int dot = name.lastIndexOf('.');
            suffix = dot >= 0 ? name.substring(dot) : "";
        }
        File copy = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy = File.createTempFile("document_", suffix, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                in.transferTo(out);
            }
            return copy.getPath();
        } catch (Exception e) {
            if (copy != null) {
                copy.delete();
            }
            return null;
        }
    }
}
