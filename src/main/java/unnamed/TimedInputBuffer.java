/*
 * Media3 decoder input buffer with no padding plus a mutable microsecond timestamp.
 */
package unnamed;

import androidx.media3.decoder.DecoderInputBuffer;

public final class TimedInputBuffer extends DecoderInputBuffer {
    public long pendingTimeUs;
    public TimedInputBuffer() { super(1, 0); }
}
