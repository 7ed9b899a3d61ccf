/*
 * What an opened source holds while it is in the playlist: for a local source the read-only
 * descriptor opened to check that it can be read, closed by release. A holder still in use
 * (useCount above 0) is only marked releasePending.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class SourceHolder {
    public final Object lock = new Object();
    public final ParcelFileDescriptor descriptor;
    public boolean releasePending;
    public int useCount;

    public SourceHolder(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void release() {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
        }
    }
}
