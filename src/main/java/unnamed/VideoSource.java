/*
 * A source streamed over the network (http or https); the player keeps the Wi-Fi lock as well as
 * the wake lock while it plays one.
 */
package unnamed;

import android.net.Uri;

public final class VideoSource extends SourceType {
    public VideoSource(Uri uri) {
        super(uri);
    }

    @Override
    public String typeName() {
        return "network";
    }
}
