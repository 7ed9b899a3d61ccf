/*
 * A Segment that also carries start and end times in microseconds.
 */
package unnamed;

public final class ClippedSegment extends Segment {
    public final long endUs;

    public final long startUs;

    public ClippedSegment(RequestConfig requestconfig, long x, long offset, long startUs, long endUs) {
        super(requestconfig, x, offset);
        this.startUs = startUs;
        this.endUs = endUs;
    }

    /**
     * copy keeps config, startTime and both bounds but resets the offset to 0.
     */
    @Override
    public final Segment copy() {
        return new ClippedSegment(config, startTime, 0L, startUs, endUs);
    }
}
