package unnamed;

import androidx.media3.common.Format;

/**
 * Listener for playback and transfer events in which every callback has an empty default body. An
 * implementer overrides only the events it needs, and any event it does not override is dropped
 * without error. Most transfer callbacks take the EventSource that raised them.
 */
public interface PlayerListener {
    default void onAudioAttributesChanged(PlaybackErrorCodes atts) {
    }

    default void onAudioSessionIdChanged(int audioSessionId) {
    }

    default void onBytesTransferred(EventSource source, long first, long second) {
    }

    default void onCueChanged(CueGroupInfo cues) {
    }

    default void onFormatChanged(EventSource source, Format format) {
    }

    default void onLoadCompleted(LoadInfo loadEventInfo) {
    }

    default void onMetadata(MetadataInfo metadata) {
    }

    default void onRequestHeaders(EventSource source, RequestHeaders headers) {
    }

    /**
     * The only callback here that receives a PlayerInstance instead of an EventSource.
     */
    default void onTrackSelected(PlayerInstance player, TrackSelectionInfo selection) {
    }

    default void onTransferCanceled(EventSource source, Exception exception) {
    }

    default void onTransferError(EventSource source, Exception exception) {
    }

    default void onTransferInitialized(EventSource source, String value) {
    }

    default void onTransferProgress(EventSource source, int count, long time) {
    }

    default void onTransferResponse(EventSource source, LoadInfo response) {
    }
}
