/*
 * Serves two roles, told apart by which constructor filled target. As a consumer, it encodes a
 * timed sample, appends the bytes to the writer's output, and commits them as one sample. As a
 * listener action, it reports transfer progress for an event.
 */
package unnamed;

import androidx.media3.common.Format;

public final class SampleWriteTask implements g61, vv {
    public final int flags;
    public final Object target;
    public final long timeOffset;

    public SampleWriteTask(EventInfo target, int flags, long timeOffset, long extraTime) {
        this.target = target;
        this.flags = flags;
        this.timeOffset = timeOffset;
    }

    @Override 
    public final void accept(Object sampleHolder) {
        SampleWriter target = (SampleWriter) this.target;
        TimedSample sample = (TimedSample) sampleHolder;
        target.format.getClass();
        SampleEntries entries = sample.entries;
        byte[] encoded = SignatureReader.encode(sample.duration, entries);
        ByteArrayReader buffer = target.buffer;
        buffer.reset(encoded, encoded.length);
        target.output.appendData(encoded.length, buffer);
        long sampleTime = sample.timeUs;
        Format format = target.format;
        long timeUs = this.timeOffset;
        // A sample with the unset-time marker is accepted only when format.u is Long.MAX_VALUE,
        // and is then committed at the task's own offset.
        if (sampleTime == -9223372036854775807L) {
            wx0.checkStateFlag(format.u == Long.MAX_VALUE);
        } else {
            long offset = format.u;
            // When format.u is Long.MAX_VALUE, the sample time is added to the task's offset;
            // otherwise it is added to format.u, so 2000 and 500 give 2500.
            if (offset == Long.MAX_VALUE) {
                timeUs += sampleTime;
            } else {
                timeUs = sampleTime + offset;
            }
        }
        // Flag bit 1 is always set on top of the task's flags.
        target.output.commitSample(timeUs, 1 | this.flags, encoded.length, 0, null);
    }

    @Override 
    public final void a(Object listener) {
        EventInfo eventInfo = (EventInfo) this.target;
        ((PlayerListener) listener).onTransferProgress(eventInfo, this.flags, this.timeOffset);
    }

    public SampleWriteTask(SampleWriter target, long timeOffset, int flags) {
        this.target = target;
        this.timeOffset = timeOffset;
        this.flags = flags;
    }
}
