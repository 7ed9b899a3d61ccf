/*
 * A list made off the main thread, handed to the Dart side on it. Kind 0: the audio documents
 * opened or shared into the app, copied into the cache ({source, name} each), sent as "openAudio"
 * on the open-audio channel.
 */
package unnamed;

import com.cyrodex.welvanor.MainActivity;

import java.util.List;

public final class ListResultPost implements Runnable {
    public final List<?> list;
    public final byte kind;

    public ListResultPost(List<?> list, byte kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && MainActivity.openAudioChannel != null) {
            MainActivity.openAudioChannel.invokeMethod("openAudio", list);
        }
    }
}
