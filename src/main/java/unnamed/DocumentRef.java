/*
 * A handle on one SAF document, in the manner of androidx.documentfile's DocumentFile: kind 0 is a
 * single document (no listing), kind 1 a document inside a granted tree. Everything is read from
 * the provider through the handle's context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.util.List;

public final class DocumentRef {
    public final Context context;
    /**
     * Mutable because rename swaps in the provider's new URI, while documentUri keeps the
     * constructor's URI; every query below reads uri, so the two differ after a successful rename.
     */
    public Uri uri;
    public final Uri documentUri;
    /**
     * 0 marks a single document and 1 a tree document; among these methods only rename reads it.
     */
    public final int kind;

    /**
     * Without a kind the handle is treated as a tree document.
     */
    public DocumentRef(Context context, Uri uri) {
        this(context, uri, 1);
    }

    public DocumentRef(Context context, Uri uri, int kind) {
        this.context = context;
        this.uri = uri;
        this.documentUri = uri;
        this.kind = kind;
    }

    public static DocumentRef fromSingle(Context context, Uri uri) {
        return new DocumentRef(context, uri, 0);
    }

    public static DocumentRef fromSingleUri(Context context, Uri uri) {
        return fromSingle(context, uri);
    }

    /** The tree's own document, or the document a tree document URI names. */
    public static DocumentRef fromTree(Context context, Uri treeUri) {
        List<String> segments = treeUri.getPathSegments();
        // A bare tree URI such as tree/<id> has two segments, so the tree's own id is used;
        // tree/<id>/document/<docId> has four with "document" at index 2, so docId is used; either
        // way a tree-scoped document URI is built.
        String documentId = segments.size() >= 4 && "document".equals(segments.get(2))
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentRef(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId), 1);
    }

    public static DocumentRef fromTreeUri(Context context, Uri treeUri) {
        return fromTree(context, treeUri);
    }

    public static DocumentRef fromDocumentUri(Context context, Uri uri) {
        return new DocumentRef(context, uri, 1);
    }

    /** A tree or tree-document URI gives a tree handle, any other URI a single one. */
    public static DocumentRef of(Context context, Uri uri) {
        // isTreeUri accepts both bare tree and tree-document URIs, so both reach fromTree.
        return DocumentsContract.isTreeUri(uri) ? fromTree(context, uri) : fromSingle(context, uri);
    }

    public static DocumentRef fromUri(Context context, Uri uri) {
        return of(context, uri);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return DocumentQueries.queryStringColumn(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(
                DocumentQueries.queryStringColumn(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    public boolean isFile() {
        String type = DocumentQueries.queryStringColumn(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
        // A missing or empty MIME type makes this false, and isDirectory is false too, so an
        // unreadable document is neither file nor folder.
        return !TextUtils.isEmpty(type) && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
    }

    public long length() {
        // 0L is passed to queryForLong as the fallback value for the size column.
        return DocumentQueries.queryForLong(context, uri, DocumentsContract.Document.COLUMN_SIZE, 0L);
    }

    public long lastModified() {
        return DocumentQueries.queryForLong(context, uri, DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0L);
    }

    public Long getSize() {
        return length();
    }

    public Long getLastModified() {
        return lastModified();
    }

    public boolean canRead() {
        // Both conditions must hold: a granted read permission, and a MIME type the provider
        // actually returns.
        return context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED
                && !TextUtils.isEmpty(DocumentQueries.queryStringColumn(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    public boolean exists() {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            // Only a cursor with at least one row counts; a null cursor or any exception from the
            // query is reported as not existing.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isValid() {
        return exists();
    }

    /**
     * Renames the document; its URI changes with its name. A single document can't be renamed, as
     * in DocumentFile.
     */
    public boolean rename(String displayName) {
        // Single handles throw instead of returning false, so callers must check kind first.
        if (kind == 0) {
            throw new UnsupportedOperationException();
        }
        try {
            Uri renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
            if (renamed == null) {
                return false;
            }
            // uri changes only when the provider returns a new URI; documentUri is left untouched.
            uri = renamed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    /** A new document in this folder; the provider picks another name when this one is taken. */
    public DocumentRef createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            // The provider's URI becomes a new tree handle (kind 1) sharing this context; its name
            // may differ from displayName.
            return created == null ? null : new DocumentRef(context, created, 1);
        } catch (Exception e) {
            // Any provider failure, like a null URI, yields null rather than an exception.
            return null;
        }
    }

    public DocumentRef createDirectory(String displayName) {
        // A folder is the same create call with the directory MIME type, so it shares the
        // null-on-failure rule.
        return createFile(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
    }
}
