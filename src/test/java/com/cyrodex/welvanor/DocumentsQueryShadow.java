/*
 * Host side: Robolectric's content resolver hands a provider the pre-Android-O query (selection,
 * arguments, sort order), which a DocumentsProvider refuses; on a device the resolver sends the
 * query as a Bundle. This shadow passes that query on in the Bundle form.
 */
package com.cyrodex.welvanor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DocumentsProvider.class)
public class DocumentsQueryShadow {
    @RealObject
    DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle queryArgs = new Bundle();
        if (sortOrder != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        }
        return provider.query(uri, projection, queryArgs, (CancellationSignal) null);
    }
}
