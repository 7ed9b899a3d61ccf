/*
 * ContentObserver that forwards every change notification, delivered on the handler given at
 * construction, to its owner's onContentChanged callback.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class ResolverChangeObserver extends ContentObserver {

    public final ChangeCallback owner;

    public final ContentResolver resolver;

    public final Uri uri;

    public ResolverChangeObserver(ChangeCallback changeCallback, Handler handler, ContentResolver resolver, Uri uri) {
        super(handler);
        this.owner = changeCallback;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public final void onChange(boolean z) {
        // The selfChange flag is ignored, so the owner sees local and remote changes alike.
        this.owner.onContentChanged();
    }
}
