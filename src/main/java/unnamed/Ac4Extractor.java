/*
 * Reads a raw AC-4 elementary stream. sniff confirms the format by skipping ID3 tags and finding
 * four consecutive frames, init declares the track, and read feeds 16384-byte chunks to an
 * Ac4PayloadReader, which does the frame parsing. seek resets the reader and clears outputStarted,
 * so the next read restarts its timestamp at zero.
 */
package unnamed;

import java.io.IOException;

public final class Ac4Extractor implements Extractor {
    public final Ac4PayloadReader ac4Reader;
    public final ByteArrayReader buffer;
    public boolean outputStarted;

    public Ac4Extractor() {
        byte numTracks = 0;
        String mimeType = "audio/ac4";
        byte flags = 1;

        this.ac4Reader = new Ac4PayloadReader(null, numTracks, mimeType, flags);
        this.buffer = new ByteArrayReader(16384);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Ten bytes hold an ID3 header; the frame probe below uses only the first seven.
        ByteArrayReader scratch = new ByteArrayReader(10);
        ExtractorInputStream prefixInput = (ExtractorInputStream) input;
        int prefixSize = 0;

        // Skip any ID3 tags ahead of the stream
        while (true) {
            byte[] data = scratch.data;
            prefixInput.peekFullyOrEnd(data, 0, 10, false);
            scratch.setPosition(0);
            if (scratch.readUnsigned24() != 4801587) { // "ID3"
                break;
            }

            // Skips the ID3 version and flags bytes so the synchsafe tag size is read next; that
            // size excludes the 10-byte header, hence the extra 10 added to prefixSize.
            scratch.skipBytes(3);
            int id3Size = scratch.readSynchSafeInt();
            prefixSize = prefixSize + 10 + id3Size;
            prefixInput.advancePeekPosition(id3Size, false);
        }

        // Rewinds the peek position and re-advances past all tags, so frame scanning starts at the
        // first byte after them.
        prefixInput.peekPosition = 0;
        prefixInput.advancePeekPosition(prefixSize, false);
        int consecutiveFrames = 0;
        int startPeekPosition = prefixSize;

        while (true) {
            byte[] header = scratch.data;
            prefixInput.peekFullyOrEnd(header, 0, 7, false);
            scratch.setPosition(0);
            int syncWord = scratch.readUnsignedShort();
            // AC-4 sync words 0xAC40 and 0xAC41
            if (syncWord != 44096 && syncWord != 44097) {
                // On a mismatch, scanning restarts one byte later and the frame run resets; after
                // 8192 bytes past the tags without success, the stream is rejected.
                prefixInput.peekPosition = 0;
                startPeekPosition++;
                if (startPeekPosition - prefixSize >= 8192) {
                    return false;
                }

                prefixInput.advancePeekPosition(startPeekPosition, false);
                consecutiveFrames = 0;
            } else {
                consecutiveFrames++;
                // Four frames in a row, each found exactly where the previous frame's size
                // pointed, confirm the format.
                if (consecutiveFrames >= 4) {
                    return true;
                }

                byte[] data = scratch.data;
                if (data.length < 7) {
                    return false;
                }

                int frameSize;
                // A 16-bit size follows the sync word; the value 65535 switches to a 24-bit size
                // in the next three bytes, which makes the header 7 bytes instead of 4.
                frameSize = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                int headerSize;
                if (frameSize == 65535) {
                    frameSize = ((data[4] & 0xFF) << 16) | ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
                    headerSize = 7;
                } else {
                    headerSize = 4;
                }

                // 0xAC41 frames carry a CRC word
                if (syncWord == 44097) {
                    headerSize += 2;
                }

                frameSize += headerSize;
                if (frameSize == -1) {
                    return false;
                }

                // Seven header bytes were already peeked, so only the remainder is skipped: sync
                // 0xAC41 with a size of 1000 gives 1000 + 4 + 2 = 1006, and the peek moves 999
                // further.
                prefixInput.advancePeekPosition(frameSize - 7, false);
            }
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        ByteArrayReader buffer = this.buffer;
        byte[] data = buffer.data;
        // Reads up to the buffer's full 16384 bytes; the limit set below stops the reader from
        // consuming stale bytes after a short read.
        int bytesRead = ((ExtractorInputStream) input).read(data, 0, 16384);
        if (bytesRead == -1) {
            return -1;
        } else {
            this.buffer.setPosition(0);
            this.buffer.setLimit(bytesRead);
            // Only the first read after construction or a seek resets the reader's timeUs to 0.
            if (!this.outputStarted) {
                this.ac4Reader.timeUs = 0L;
                this.outputStarted = true;
            }

            this.ac4Reader.consume(this.buffer);
            // 0 tells the caller to keep reading; -1 above signals the end of input.
            return 0;
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        this.outputStarted = false;
        this.ac4Reader.reset();
    }

    @Override
    public void init(ExtractorOutput output) {
        // Declares the single AC-4 track, ends track declaration, and publishes a constant seek
        // map.
        TrackIdFilter idGenerator = new TrackIdFilter(0, 1);
        this.ac4Reader.createTracks(output, idGenerator);
        output.endTracks();
        output.seekMap(new ConstantSeekMap(-9223372036854775807L));
    }

    @Override
    public void release() {}
}
