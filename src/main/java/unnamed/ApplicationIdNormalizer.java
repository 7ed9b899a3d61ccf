/*
 * What TaggedReceiver kind 8 updates on a music volume change: the recorded volume (uriLookup)
 * and the audio manager it is read from.
 */
package unnamed;

import android.media.AudioManager;

public final class ApplicationIdNormalizer {
    public final Object uriLookup;
    public final Object audioManager;

    public ApplicationIdNormalizer(UriLookup uriLookup, AudioManager audioManager) {
        this.uriLookup = uriLookup;
        this.audioManager = audioManager;
    }
}
