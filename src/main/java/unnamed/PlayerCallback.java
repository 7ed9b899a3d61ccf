/*
 * A player's analytics listener: failures of the audio output and of the decoder are logged and
 * sent as trace events.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class PlayerCallback implements AnalyticsListener {
    public final ExoAudioPlayer player;

    public PlayerCallback(ExoAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioSinkError(EventTime eventTime, Exception error) {
        player.logFailure("Audio output failed", error);
    }

    @Override
    public void onAudioCodecError(EventTime eventTime, Exception error) {
        player.logFailure("Audio decoder failed", error);
    }
}
