/*
 * The tree-root check behind a document's found/missing/unknown state: true when one of the
 * persisted grants covers the tree for reading and the tree's root document answers a query with
 * a row, so that a document absent from that tree is really missing.
 */
package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.List;
import java.util.function.Function;

public final class TreeRootCheck implements Function<String, Boolean> {
    public final List<?> grants;
    public final Uri treeUri;
    public final String treeDocumentId;
    public final Context context;
    public final String[] projection;

    public TreeRootCheck(List<?> grants, Uri treeUri, String treeDocumentId, Context context, String[] projection) {
        this.grants = grants;
        this.treeUri = treeUri;
        this.treeDocumentId = treeDocumentId;
        this.context = context;
        this.projection = projection;
    }

    @Override
    public Boolean apply(String treeKey) {
        boolean granted = false;
        for (Object grant : grants) {
            UriPermission permission = (UriPermission) grant;
            if (permission.isReadPermission() && treeUri.equals(permission.getUri())) {
                granted = true;
                break;
            }
        }
        if (!granted) {
            return false;
        }
        Uri root = DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocumentId);
        try (Cursor cursor = context.getContentResolver().query(root, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
