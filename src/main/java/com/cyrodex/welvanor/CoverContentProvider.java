/*
 * Serves cover image files read-only. openCover maps a URI with the expected scheme and authority
 * and exactly two path segments, a collection and a file name, to a regular file in that
 * collection's directory. It opens that file without following links and detects its MIME type
 * from the first bytes. getType and openFile both call it and close the descriptor it returns, and
 * openFile hands out a duplicate. Queries return nothing, and writes are refused.
 */
package com.cyrodex.welvanor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AppHelpers;
import unnamed.CoverDirectorySpec;
import unnamed.EmptySetHolder;
import unnamed.EntryMapper;
import unnamed.KeyValue;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Serves cover images read-only through content URIs.
 */
public final class CoverContentProvider extends ContentProvider {
    // Read-only, without following a symbolic link.
    public static final int openFlags = OsConstants.O_RDONLY
            | OsConstants.O_NOFOLLOW | (Build.VERSION.SDK_INT >= 27 ? OsConstants.O_CLOEXEC : 0);
    /** Not a constant, so that reading it initializes this class. */
    public static final int INIT_MARKER = openFlags;

    /**
     * getValue() yields the map from collection name to CoverDirectorySpec that openCover casts
     * and looks up.
     */
    public final Lazy coverMap = LazyKt.lazy(new EntryMapper(this, (byte) 3));

    /** Resolves a URI into a descriptor & the MIME type to report. */
    @SuppressWarnings("unchecked")
    public final KeyValue openCover(Uri uri) {
        Context context = getContext();
        File file = null;

        if (context != null && Intrinsics.areEqual(uri.getScheme(), "content")
                && Intrinsics.areEqual(uri.getAuthority(), AppHelpers.getCoversDirName(context))) {
            Map<String, CoverDirectorySpec> collections = (Map<String, CoverDirectorySpec>) this.coverMap.getValue();
            List<String> segments = uri.getPathSegments();
            collections.getClass();

            // Anything other than exactly a collection and a name, such as a nested path, resolves
            // to no file.
            if (segments.size() == 2) {
                CoverDirectorySpec spec = collections.get(segments.get(0));
                if (spec != null) {
                    String name = segments.get(1);
                    // The name must pass the collection's own accepts() test before any path is
                    // built.
                    if (spec.accepts(name)) {
                        try {
                            File directory = spec.directory.getCanonicalFile();
                            // Both paths are canonical, so '..' segments and symbolic links are
                            // resolved before the parent test below, and a link leading outside
                            // the directory fails it.
                            file = new File(directory, name).getCanonicalFile();

                            // Only regular files directly inside the collection directory are served.
                            if (!Intrinsics.areEqual(file.getParentFile(), directory) || !file.isFile()) {
                                file = null;
                            }
                        } catch (IOException | SecurityException ignored) {
                            file = null;
                        }
                    }
                }
            }
        }

        if (file != null) {
            FileDescriptor fd;
            try {
                // O_NOFOLLOW also refuses a link swapped in after the checks above; a failed open
                // yields null.
                fd = android.system.Os.open(file.getPath(), openFlags, 0);
            } catch (ErrnoException ignored) {
                return null;
            }

            String mimeType;
            try {
                // fstat checks the opened descriptor itself, not the path that was checked
                // earlier.
                if (OsConstants.S_ISREG(android.system.Os.fstat(fd).st_mode)) {
                    byte[] header = new byte[12];
                    // Up to 12 bytes are read from offset 0 and trimmed to the count actually
                    // read, so a 5-byte file passes 5 bytes to detectMimeType.
                    int read = android.system.Os.pread(fd, header, 0, 12, 0L);
                    mimeType = EmptySetHolder.detectMimeType(Arrays.copyOf(header, read));
                } else {
                    mimeType = null;
                }
            } catch (ErrnoException | InterruptedIOException e) {
                mimeType = null;
            } catch (Throwable e) {
                try {
                    android.system.Os.close(fd);
                } catch (ErrnoException ignored) {
                }
                throw e;
            }

            // The descriptor stays open only when it is handed out with its type.
            if (mimeType != null) {
                // The caller now owns the descriptor and must close it.
                return new KeyValue(fd, mimeType);
            }

            // With no recognised type, the descriptor is closed and the URI is treated as having
            // no cover.
            try {
                android.system.Os.close(fd);
            } catch (ErrnoException ignored) {
            }
        }

        return null;
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection,
                              String selection, String[] selectionArgs, String sortOrder) {
        uri.getClass();
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        FileDescriptor fd;

        uri.getClass();
        // The descriptor is opened only to learn the type and is closed right away.
        KeyValue entry = openCover(uri);

        if (entry != null) {
            fd = (FileDescriptor) entry.key;
            String mimeType = (String) entry.value;

            try {
                android.system.Os.close(fd);
            } catch (ErrnoException ignored) {
            }

            return mimeType;
        } else {
            return null;
        }
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        uri.getClass();
        mode.getClass();

        // Only the exact mode r is allowed; w or rw is refused.
        if (!mode.equals("r")) {
            throw new SecurityException("Covers are read-only");
        }

        KeyValue entry = openCover(uri);
        if (entry == null) {
            throw new FileNotFoundException("No cover at this URI");
        }

        FileDescriptor fd = (FileDescriptor) entry.key;
        try {
            // The returned ParcelFileDescriptor holds its own duplicate, so closing the original
            // in finally leaves it usable.
            return ParcelFileDescriptor.dup(fd);
        } catch (IOException e) {
            throw new FileNotFoundException("Could not open the cover");
        } finally {
            try {
                android.system.Os.close(fd);
            } catch (ErrnoException ignored) {
            }
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        uri.getClass();
        throw new UnsupportedOperationException("Covers are read-only");
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        uri.getClass();
        throw new UnsupportedOperationException("Covers are read-only");
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        uri.getClass();
        throw new UnsupportedOperationException("Covers are read-only");
    }
}
