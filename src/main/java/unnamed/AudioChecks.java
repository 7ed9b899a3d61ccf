/*
 * Whether a file name names an audio file: one of the audio extensions the app copies and tags.
 */
package unnamed;

import java.util.Locale;

public final class AudioChecks {
    private AudioChecks() {
    }

    public static boolean isAudioUri(String name) {
        return name != null && !MediaFileUtils.extensionForFileName(name.toLowerCase(Locale.ROOT)).isEmpty();
    }
}
