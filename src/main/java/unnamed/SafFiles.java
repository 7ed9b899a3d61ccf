/*
 * Creating a document in a SAF folder: unless a new one is asked for, a child that already has
 * the name is reused (and overwritten by its caller); otherwise the provider creates it, picking
 * another name when this one is taken.
 */
package unnamed;

import android.content.Context;

public final class SafFiles {
    private SafFiles() {
    }

    public static DocumentRef createFile(Context context, DocumentRef parent, String mimeType, String name, boolean alwaysNew) {
        if (!alwaysNew) {
            DocumentRef existing = DownloadWidgetHelpers.findDocumentByName(context, parent, name);
            if (existing != null) {
                return existing;
            }
        }
        return parent.createFile(mimeType, name);
    }
}
