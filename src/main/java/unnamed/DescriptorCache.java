/*
 * The open playback leases: seekable descriptors of SAF documents by their token, oldest first,
 * guarded by lock.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.util.LinkedHashMap;

public final class DescriptorCache {
    public static final Object lock = new Object();
    public static final LinkedHashMap<String, ParcelFileDescriptor> descriptors = new LinkedHashMap<>();

    private DescriptorCache() {
    }
}
