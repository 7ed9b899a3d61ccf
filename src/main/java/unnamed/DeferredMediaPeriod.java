/*
 * Wraps a MediaPeriod that is created later from mediaSource, so callers can hold and prepare it
 * before the real period exists. Until createPeriod runs, it records the prepare callback, the
 * prepare-requested flag and a pending seek position, and then replays them onto the new period.
 * Callbacks from the inner period are passed on with this wrapper as the source, so listeners only
 * ever see the wrapper. mediaSource must be set before createPeriod. Most forwarding methods
 * dereference mediaPeriod directly and need createPeriod to have run first.
 */
package unnamed;

public final class DeferredMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    /**
     * Non-null only after prepare; createPeriod uses it to tell whether the new period must be
     * prepared at once.
     */
    public MediaPeriodCallback callback;
    public final Allocator allocator;
    public MediaSource mediaSource;
    public MediaPeriod mediaPeriod;
    public final MediaPeriodId periodId;
    /**
     * Holds -9223372036854775807L when no seek is pending. The pending value replaces
     * startPositionUs as the start position in createPeriod and prepare, and selectTracks clears
     * it.
     */
    public long pendingSeekPositionUs;
    public boolean prepareRequested;
    public final long startPositionUs;

    public DeferredMediaPeriod(MediaPeriodId periodId, Allocator allocator, long startPositionUs) {
        this.periodId = periodId;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        this.pendingSeekPositionUs = -9223372036854775807L;
    }

    /**
     * Start position example: startPositionUs 0 with pending 5000000 creates the period at
     * 5000000; with no pending seek it uses 0.
     */
    public final void createPeriod(MediaPeriodId id) {
        long shiftedStartPositionUs = this.pendingSeekPositionUs;
        if (shiftedStartPositionUs == -9223372036854775807L) {
            shiftedStartPositionUs = this.startPositionUs;
        }
        MediaSource mediaSource = this.mediaSource;
        // Throws NullPointerException if mediaSource was never assigned.
        mediaSource.getClass();
        MediaPeriod period = mediaSource.createPeriod(id, this.allocator, shiftedStartPositionUs);
        this.mediaPeriod = period;
        // Replays an onPrepareRequested call that arrived before the period existed.
        if (this.prepareRequested) {
            period.onPrepareRequested();
        }
        // A non-null callback means prepare was already called on the wrapper. The real period is
        // prepared now with this as its callback, so its onPrepared is relayed through the
        // wrapper.
        if (this.callback != null) {
            period.prepare(this, shiftedStartPositionUs);
        }
    }

    /**
     * Like most forwarders here, this throws if createPeriod has not run yet.
     */
    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        String str = MediaUtil.tag;
        return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
    public final void onContinueLoadingRequested(SequenceableLoader seq) {
        MediaPeriod m = (MediaPeriod) seq;
        SequenceableLoaderCallback cb = this.callback;
        String str = MediaUtil.tag;
        cb.onContinueLoadingRequested(this);
    }

    @Override
    public final boolean isLoading() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.isLoading();
    }

    @Override
    public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriodCallback cb = this.callback;
        String str = MediaUtil.tag;
        cb.onPrepared(this);
    }

    @Override
    public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        long j = this.pendingSeekPositionUs;
        if (j != -9223372036854775807L) {
            if (positionUs == this.startPositionUs) {
                positionUs = j;
            }
        }
        this.pendingSeekPositionUs = -9223372036854775807L;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        String str = MediaUtil.tag;
        return mediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    @Override
    public final void onPrepareRequested() {
        // The flag is kept so createPeriod can replay it on a period created later.
        this.prepareRequested = true;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.onPrepareRequested();
        }
    }

    @Override
    public final long getBufferedPositionUs() {
        SequenceableLoader seq = this.mediaPeriod;
        String str = MediaUtil.tag;
        return seq.getBufferedPositionUs();
    }

    @Override
    public final long getNextLoadPositionUs() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        String str = MediaUtil.tag;
        return mediaPeriod.getNextLoadPositionUs();
    }

    @Override
    public final void prepare(MediaPeriodCallback callback, long positionUs) {
        this.callback = callback;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            long j = this.pendingSeekPositionUs;
            mediaPeriod.prepare(this, j == -9223372036854775807L ? this.startPositionUs : j);
        }
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        String str = MediaUtil.tag;
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public final boolean continueLoading(LoadingInfo loadingInfo) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.continueLoading(loadingInfo);
    }

    @Override
    public final long readDiscontinuity() {
        SequenceableLoader seq = this.mediaPeriod;
        String str = MediaUtil.tag;
        return seq.readDiscontinuity();
    }

    @Override
    public final void maybeThrowPrepareError() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.maybeThrowPrepareError();
            return;
        }
        MediaSource mediaSource = this.mediaSource;
        if (mediaSource != null) {
            mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        String str = MediaUtil.tag;
        mediaPeriod.discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public final long seekToUs(long positionUs) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        String str = MediaUtil.tag;
        return mediaPeriod.seekToUs(positionUs);
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        SequenceableLoader m = this.mediaPeriod;
        String str = MediaUtil.tag;
        m.reevaluateBuffer(positionUs);
    }
}
