/*
 * Reads an AC-3 stream. b sniffs whether the input looks like one, d feeds raw chunks of it to an
 * Ac4PayloadReader built for "audio/ac3", a resets that reader, and e sets up the reader's tracks
 * on the output. The started flag makes d set the reader's start time to 0 once: on the first
 * chunk after construction or after a clears the flag.
 */
package unnamed;

import java.io.IOException;

public final class Ac3Extractor implements lf0 {
    public boolean started;
    public final Ac4PayloadReader reader = new Ac4PayloadReader("audio/ac3");
    public final ByteArrayReader buffer = new ByteArrayReader(2786);

    @Override 
    public final void a(long position, long timeUs) {
        // Clearing started makes the next d call reset the reader's start time to 0. The position
        // and time arguments are not used.
        this.started = false;
        this.reader.reset();
    }

    @Override 
    public final boolean b(mf0 extractorInput) throws IOException {
        int i;
        // Ten bytes hold an ID3 header: the three marker bytes, then the version and flags
        // (skipped), then a four-byte sync-safe size.
        ByteArrayReader byteArrayReader = new ByteArrayReader(10);
        i = 0;
        while (true) {
            byte[] header = ((ByteArrayReader) byteArrayReader).data;
            ExtractorInputStream extractorInputStream = (ExtractorInputStream) extractorInput;
            extractorInputStream.peekFullyOrEnd(header, 0, 10, false);
            ((ByteArrayReader) byteArrayReader).setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (byteArrayReader.readUint24() == 4801587) {
                byteArrayReader.skip(3);
                int y = byteArrayReader.readSyncSafeInt();
                // i adds up the bytes of every leading tag, header included, e.g. a tag of size
                // 1000 adds 1010. The loop then peeks the next 10 bytes for another tag.
                i += y + 10;
                extractorInputStream.advancePeek(y, false);
            } else {
                extractorInputStream.peekPosition = 0;
                // Peeking restarts at the start of the input and skips the tags, so the sync
                // search begins at offset i.
                extractorInputStream.advancePeek(i, false);
                int i2 = 0;
                int i3 = i;
                while (true) {
                    byte[] syncHeader = ((ByteArrayReader) byteArrayReader).data;
                    ExtractorInputStream extractorInputStream2 = (ExtractorInputStream) extractorInput;
                    extractorInputStream2.peekFullyOrEnd(syncHeader, 0, 6, false);
                    ((ByteArrayReader) byteArrayReader).setPosition(0);
                    // 2935 is the 0x0B77 sync word
                    if (byteArrayReader.readUint16() != 2935) {
                        extractorInputStream2.peekPosition = 0;
                        // On a mismatch the candidate start moves on one byte and the count of
                        // matched frames goes back to zero. Sniffing gives up 8192 bytes past the
                        // tags.
                        i3++;
                        if (i3 - i >= 8192) {
                            return false;
                        }
                        extractorInputStream2.advancePeek(i3, false);
                        i2 = 0;
                    } else {
                        i2++;
                        // Four sync words in a row, each found where the size of the frame before
                        // it says the next frame begins, accept the stream.
                        if (i2 >= 4) {
                            return true;
                        }
                        byte[] frame = ((ByteArrayReader) byteArrayReader).data;
                        int i4 = -1;
                        if (frame.length >= 6) {
                            // Bits 7–3 of byte 5 choose the formula. Above 10, the 11-bit field in
                            // bytes 2–3, plus one, is doubled, e.g. 767 gives (767 + 1) << 1 =
                            // 1536. Otherwise computeFrameSize gets the top two bits and the low
                            // six bits of byte 4.
                            int i5 = (frame[5] & 248) >> 3;
                            if (i5 > 10) {
                                i4 = ((((frame[2] & 7) << 8) | (frame[3] & 255)) + 1) << 1;
                            } else {
                                i4 = MediaUtils.computeFrameSize((frame[4] & 192) >> 6, frame[4] & 63);
                            }
                        }
                        // A size of -1 ends sniffing with false instead of searching on.
                        if (i4 == -1) {
                            return false;
                        }
                        // Six header bytes are already peeked, so skipping the frame size minus 6
                        // lands on the next frame's sync word.
                        extractorInputStream2.advancePeek(i4 - 6, false);
                    }
                }
            }
        }
    }

    @Override 
    public final int d(mf0 extractorInput, rh0 positionHolder) throws IOException {
        ByteArrayReader byteArrayReader = this.buffer;
        // Reads at most 2786 bytes, the buffer's capacity, per call. -1 at the end of input is
        // returned as is, otherwise 0.
        int read = ((ExtractorInputStream) extractorInput).read(byteArrayReader.data, 0, 2786);
        if (read == -1) {
            return -1;
        }
        byteArrayReader.setPosition(0);
        // The limit marks how much of the buffer this read filled, so the reader sees only new
        // bytes and not leftovers from a longer earlier read.
        byteArrayReader.setLimit(read);
        if (!this.started) {
            this.reader.startTimeUs = 0L;
            this.started = true;
        }
        this.reader.consume(byteArrayReader);
        return 0;
    }

    @Override 
    public final void release() {
    }

    @Override 
    public final void e(nf0 output) {
        TrackIdFilter generator = new TrackIdFilter(0, 1);
        this.reader.createTracks(output, generator);
        output.f();
        output.v(new xi(-9223372036854775807L));
    }
}
