/*
 * Serves the events of an EventStreamData as media samples. The Format is reported first, then
 * each event is encoded by a MessageEncoder and returned as a key-frame buffer stamped with its
 * time from eventTimesUs. readIndex is the next event to return, and sampleTimesUs mirrors the
 * current table. setChunkTable swaps in a new table and repositions readIndex by time, so reading
 * continues after the last sample already returned.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

public final class ChunkedSampleQueue implements TrackSampleStream {
    public final Format format;
    public final MessageEncoder cryptoHelper;
    public EventStreamData chunkTable;
    public long[] sampleTimesUs;
    public boolean inputEnded;
    public int readIndex;
    public long pendingSeekUs;
    public boolean formatSent;

    public ChunkedSampleQueue(EventStreamData chunkContainer, Format format, boolean ended) {
        this.format = format;
        chunkTable = chunkContainer;
        cryptoHelper = new MessageEncoder((byte) 29);

        pendingSeekUs = C.TIME_UNSET;
        sampleTimesUs = chunkContainer.eventTimesUs;
        setChunkTable(chunkContainer, ended);
    }

    @Override
    public void release() {}

    public void setChunkTable(EventStreamData chunkTable, boolean inputEnded) {
        // Captures the time of the last sample returned before the table is replaced; readIndex 0
        // means nothing has been returned yet.
        long lastTimeUs = readIndex == 0 ? C.TIME_UNSET : sampleTimesUs[readIndex - 1];
        this.inputEnded = inputEnded;
        this.chunkTable = chunkTable;
        sampleTimesUs = chunkTable.eventTimesUs;
        if (pendingSeekUs != C.TIME_UNSET) {
            readIndex = MediaUtil.binarySearch(sampleTimesUs, pendingSeekUs, true);
            // The pending seek stays set only when input has ended and the search lands past the
            // last sample; otherwise it is cleared once applied.
            pendingSeekUs = this.inputEnded && readIndex == sampleTimesUs.length ? pendingSeekUs : C.TIME_UNSET;
        } else if (lastTimeUs != C.TIME_UNSET) {
            readIndex = MediaUtil.binarySearch(sampleTimesUs, lastTimeUs, false);
        }
    }

    @Override
    public int readData(
        ListQueue formatHolder,
        DecoderInputBuffer buffer,
        int readFlags) {
        int index = readIndex;
        boolean noMoreSamplesInChunk = index == sampleTimesUs.length;
        // With every sample read and inputEnded false, end of stream is signalled; with inputEnded
        // true the call reports nothing read instead.
        if (noMoreSamplesInChunk && !inputEnded) {
            buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
            return C.RESULT_BUFFER_READ;
        }

        // Flag 2 requires the format to be reported again.
        if (((readFlags & 2) != 0) || !formatSent) {
            formatHolder.format = format;
            formatSent = true;
            return C.RESULT_FORMAT_READ;
        }

        if (noMoreSamplesInChunk) {
            return C.RESULT_NOTHING_READ;
        }

        // Flag 1 peeks without advancing.
        if ((readFlags & 1) == 0) {
            readIndex++;
        }

        // Flag 4 omits the sample data.
        if ((readFlags & 4) == 0) {
            // index was captured before readIndex moved, so the data and the time come from the
            // same sample.
            final byte[] sampleData = cryptoHelper.encode(chunkTable.events[index]);
            buffer.ensureSpaceForWrite(sampleData.length);
            ByteBuffer dataBuffer = buffer.data;
            dataBuffer.put(sampleData);
        }
        buffer.timeUs = sampleTimesUs[index];
        buffer.setFlags(C.BUFFER_FLAG_KEY_FRAME);
        return C.RESULT_BUFFER_READ;
    }

    @Override
    public int skipData(long positionUs) {
        // Never moves backward, so a position before readIndex skips 0 samples; for example,
        // readIndex 2 and a search result of 5 skip 3.
        int newReadIndex = Math.max(readIndex, MediaUtil.binarySearch(sampleTimesUs, positionUs, true));
        int skipped = newReadIndex - readIndex;
        readIndex = newReadIndex;
        return skipped;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
