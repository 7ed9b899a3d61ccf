/*
 * Lists a SAF folder's children in one query: document id, name, type and modification time.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DocumentWalker {
    private DocumentWalker() {
    }

    /** The provider's order is kept (the flag is not read). A single document cannot be listed. */
    public static List<ListingEntry> listChildren(Context context, DocumentRef folder, boolean flag) {
        if (folder.kind == 0) {
            throw new UnsupportedOperationException();
        }
        // The children URI is built from the folder's tree URI and its own document id, and each
        // child URI below is built on the same tree URI.
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(folder.uri, DocumentsContract.getDocumentId(folder.uri));
        List<ListingEntry> entries = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(childrenUri, new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED}, null, null, null)) {
            // A null cursor means the provider gave no answer; throwing keeps a failed query apart
            // from an empty folder, which returns an empty list.
            if (cursor == null) {
                throw new IllegalStateException("No listing for " + folder.uri);
            }
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 document id, 1 display name, 2
                // MIME type, 3 last modified.
                String type = cursor.getString(2);
                boolean directory = Document.MIME_TYPE_DIR.equals(type);
                // Children are made with kind 1, not 0, so a child passes the check above and can
                // itself be listed.
                DocumentRef child = new DocumentRef(context, DocumentsContract.buildDocumentUriUsingTree(folder.uri, cursor.getString(0)), 1);
                // A row is a file only when it is not a directory and has a non-empty MIME type,
                // so a row with a null type is neither; a null modification time becomes 0.
                entries.add(new ListingEntry(child, cursor.getString(1), directory, !directory && !TextUtils.isEmpty(type),
                        cursor.isNull(3) ? 0L : cursor.getLong(3)));
            }
        }
        return entries;
    }
}
