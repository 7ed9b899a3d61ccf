/*
 * What the app knows of an audio document from its URI: its name, its size in bytes (null when
 * unknown) and its MIME type (null when unknown).
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AudioHelper {
    private AudioHelper() {
    }

    /**
     * A content URI is queried for its display name and size and typed by the resolver. Any other
     * URI is taken as a file path, sized by File.length and typed from its extension. The name
     * starts as the last path segment.
     */
    public static Map<String, Object> resolve(Context context, String uriString) throws FileNotFoundException {
        Uri uri = Uri.parse(uriString);
        String name = uri.getLastPathSegment();
        Long size = null;
        String type = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                // A null cursor or an empty result counts as missing, just like a path that is not
                // a regular file.
                if (cursor == null || !cursor.moveToFirst()) {
                    throw new FileNotFoundException("No audio document at " + uriString);
                }
                // A null column keeps the fallback: the last path segment for the name, null for
                // the size.
                name = cursor.isNull(0) ? name : cursor.getString(0);
                size = cursor.isNull(1) ? null : cursor.getLong(1);
            }
            type = context.getContentResolver().getType(uri);
        } else {
            // A null path makes the File constructor throw NullPointerException.
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException("No audio document at " + uriString);
            }
            size = file.length();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uriString));
        }
        // LinkedHashMap keeps the keys in the order name, size, mimeType, and null values stay as
        // entries.
        Map<String, Object> resolved = new LinkedHashMap<>();
        resolved.put("name", name);
        resolved.put("size", size);
        resolved.put("mimeType", type);
        return resolved;
    }
}
