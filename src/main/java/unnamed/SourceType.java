/*
 * An audio source the player can open: a local file or document (this class) or a network stream
 * (VideoSource). typeName names the kind in log messages.
 */
package unnamed;

import android.net.Uri;

public class SourceType {
    public final Uri uri;

    public SourceType(Uri uri) {
        this.uri = uri;
    }

    public String typeName() {
        return "local";
    }
}
