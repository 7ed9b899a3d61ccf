/*
 * The read probe of probeSafTreeReadAccess: whether the tree's root folder can be listed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class LazyProbe {
    public final String treeUri;
    public final Context context;

    public LazyProbe(String treeUri, Context context, byte kind) {
        this.treeUri = treeUri;
        this.context = context;
    }

    public Object run() {
        try {
            DocumentWalker.listChildren(context, DocumentRef.fromTree(context, Uri.parse(treeUri)), false);
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }
}
