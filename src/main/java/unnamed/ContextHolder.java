/*
 * A source's load-error listener (kind 3): a load error of the source with this media id is
 * handed to MultiTask case 17 on the player's thread, which reports it when that source is the
 * queued next one.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public final class ContextHolder implements MediaSourceEventListener {
    public final ExoAudioPlayer player;
    public final String id;
    public final byte kind;

    public ContextHolder(ExoAudioPlayer player, String id, byte kind) {
        this.player = player;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        player.handler.post(new MultiTask(player, error, id, (byte) 17));
    }
}
