/*
 * Host side: Robolectric's Linux shadow answers fstat on a descriptor with an empty mode, so a
 * descriptor never looks like a regular file. This shadow remembers the path each descriptor was
 * opened on and stats that file, as the real fstat would.
 */
package com.cyrodex.welvanor;

import android.system.ErrnoException;
import android.system.StructStat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class DescriptorStatShadow extends ShadowLinux {
    static final Map<FileDescriptor, String> paths = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        FileDescriptor fd = super.open(path, flags, mode);
        paths.put(fd, path);
        return fd;
    }

    @Implementation
    @Override
    protected StructStat fstat(FileDescriptor fd) throws ErrnoException {
        return stat(paths.get(fd));
    }
}
