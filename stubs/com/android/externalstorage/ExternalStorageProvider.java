/*
 * Stand-in for Android's external-storage documents provider (authority
 * com.android.externalstorage.documents), which Robolectric lacks: a small DocumentsProvider over
 * one local folder, the "primary" volume. Document ids are "primary:" plus the path under the
 * folder, as on a device. It answers the calls the app's SAF jobs make: the root, documents and
 * their children, the path down to a document, opening, creating (a taken name gets " (1)", " (2)", ... before its extension),
 * renaming and deleting. The start and the tests register it over the folder set in folder.
 */
package com.android.externalstorage;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ExternalStorageProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static volatile File folder;

    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        // Android's provider scans the storage volumes here, but this one prepares nothing and
        // reads the static folder on every call, so folder must be set before the first query.
        return true;
    }

    private static File fileOf(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith("primary:")) {
            throw new FileNotFoundException("No volume for " + documentId);
        }
        String path = documentId.substring("primary:".length());
        return path.isEmpty() ? folder : new File(folder, path);
    }

    private static String idOf(File file) {
        String root = folder.getAbsolutePath();
        String path = file.getAbsolutePath();
        return "primary:" + (path.equals(root) ? "" : path.substring(root.length() + 1));
    }

    private static void addRow(MatrixCursor cursor, File file) {
        boolean directory = file.isDirectory();
        int flags = directory ? Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE
                : Document.FLAG_SUPPORTS_WRITE;
        flags |= Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, idOf(file))
                .add(Document.COLUMN_MIME_TYPE, directory ? Document.MIME_TYPE_DIR : mimeTypeOf(file.getName()))
                .add(Document.COLUMN_DISPLAY_NAME, file.equals(folder) ? "primary" : file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, directory ? null : file.length());
    }

    private static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        // Only this one root is answered, with two flags and no free-space column; Android's
        // provider reports a root per mounted volume, with more flags and the available bytes.
        cursor.newRow().add(Root.COLUMN_ROOT_ID, "primary").add(Root.COLUMN_DOCUMENT_ID, "primary:")
                .add(Root.COLUMN_TITLE, "Storage").add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return cursor;
    }

    /** A document that is not there gives an empty cursor, as a provider's query of a missing row does. */
    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File file = fileOf(documentId);
        if (file.exists()) {
            addRow(cursor, file);
        }
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] children = fileOf(parentDocumentId).listFiles();
        if (children == null) {
            throw new FileNotFoundException("Not a folder: " + parentDocumentId);
        }
        for (File child : children) {
            addRow(cursor, child);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        String parent = parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/";
        return documentId.startsWith(parent) || documentId.equals(parentDocumentId);
    }

    /** The ids from the parent (the tree's root) down to the document. */
    @Override
    public DocumentsContract.Path findDocumentPath(String parentDocumentId, String childDocumentId)
            throws FileNotFoundException {
        File parent = fileOf(parentDocumentId != null ? parentDocumentId : "primary:");
        java.util.LinkedList<String> path = new java.util.LinkedList<>();
        for (File file = fileOf(childDocumentId); file != null; file = file.getParentFile()) {
            path.addFirst(idOf(file));
            if (file.equals(parent)) {
                return new DocumentsContract.Path(parentDocumentId != null ? null : "primary", path);
            }
        }
        throw new FileNotFoundException(childDocumentId + " is not inside " + parentDocumentId);
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File parent = fileOf(parentDocumentId);
        int dot = displayName.lastIndexOf('.');
        boolean directory = Document.MIME_TYPE_DIR.equals(mimeType);
        String base = directory || dot <= 0 ? displayName : displayName.substring(0, dot);
        String extension = directory || dot <= 0 ? "" : displayName.substring(dot);
        File file = new File(parent, displayName);
        for (int n = 1; file.exists(); n++) {
            file = new File(parent, base + " (" + n + ")" + extension);
        }
        try {
            if (directory ? !file.mkdir() : !file.createNewFile()) {
                throw new IllegalStateException("Failed to create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + file, e);
        }
        return idOf(file);
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File file = fileOf(documentId);
        File renamed = new File(file.getParentFile(), displayName);
        // A name that is already taken makes this throw; Android's provider instead renames to a
        // free name with a numbered suffix, as it does on create.
        if (renamed.exists() || !file.renameTo(renamed)) {
            throw new IllegalStateException("Failed to rename " + file + " to " + displayName);
        }
        return idOf(renamed);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        File file = fileOf(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing " + documentId);
        }
        delete(file);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
