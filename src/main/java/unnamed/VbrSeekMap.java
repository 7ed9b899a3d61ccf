/*
 * Converts between time and byte position for a stream whose seek table splits the duration into
 * 100 equal slices, each entry giving a slice's start as a fraction of dataSize out of 256. a
 * interpolates a byte position back to a time, and g interpolates a time to a byte seek point.
 * Without a table, f reports the stream as unseekable and every seek lands on the first frame.
 */
package unnamed;

/**
 * Maps between playback time and byte position using a 100-entry table of
 * contents whose entries are scaled to 256.
 */
public final class VbrSeekMap implements jf2 {
    public final long dataEnd;
    public final long dataSize;
    public final long dataStart;
    public final long durationUs;
    public final int firstFrameOffset;
    public final int blockDurationUs;
    public final long[] seekTable;

    public VbrSeekMap(long dataStart, int firstFrameOffset, long durationUs, long dataSize, long[] seekTable) {
        this.dataStart = dataStart;
        this.firstFrameOffset = firstFrameOffset;
        this.durationUs = durationUs;
        // Derived from the byte count after the first frame and the duration, using
        // SiblingFinder.ratioToInt.
        this.blockDurationUs = SiblingFinder.ratioToInt(dataSize - ((long) firstFrameOffset), durationUs);
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // A dataSize of -1 means the length is unknown, so the end also stays -1.
        this.dataEnd = dataSize != -1 ? dataStart + dataSize : -1;
    }

    @Override
    public final long a(long position) {
        double nextOffset;
        long offset = position - this.dataStart;
        // Positions up to the first frame, and any position when there is no table, map to time 0.
        if (!f() || offset <= ((long) this.firstFrameOffset)) {
            return 0;
        }
        long[] table = this.seekTable;
        double scaledOffset = (((double) offset) * 256.0d) / ((double) this.dataSize);
        // Example: dataSize 1000 and offset 500 give a scaled value of 128. If the search returns
        // index 40, with entries 120 and 130, and the duration is 10,000,000 us, the slice spans
        // 4,000,000 to 4,100,000 us and the result is 4,000,000 + 0.8 * 100,000 = 4,080,000.
        int index = MediaUtil.binarySearchFloor(table, (long) scaledOffset, true);
        long startTime = (((long) index) * this.durationUs) / 100;
        long startOffset = table[index];
        int next = index + 1;
        long endTime = (((long) next) * this.durationUs) / 100;
        // The last slice has no following entry, so its end is the full scale of 256.
        if (index == 99) {
            nextOffset = 256.0d;
        } else {
            nextOffset = (double) table[next];
        }
        // Equal neighbouring entries would divide by zero, so the slice start time is used
        // instead.
        if (((double) startOffset) == nextOffset) {
            scaledOffset = 0.0d;
        } else {
            scaledOffset = (scaledOffset - ((double) startOffset)) / ((double) (nextOffset - ((double) startOffset)));
        }
        return ((long) Math.round(scaledOffset * ((double) (endTime - startTime)))) + startTime;
    }

    @Override
    public final long b() {
        return this.durationUs;
    }

    @Override
    public final long c() {
        return this.dataEnd;
    }

    @Override
    public final long e() {
        return this.dataStart + ((long) this.firstFrameOffset);
    }

    @Override
    public final boolean f() {
        return this.seekTable != null;
    }

    @Override
    public final ef2 g(long timeUs) {
        double scaledPosition;
        if (!f()) {
            hf2 seekPoint = new hf2(0, this.dataStart + ((long) this.firstFrameOffset));
            return new ef2(seekPoint, seekPoint);
        }
        // Example: 2,550,000 us of 10,000,000 is 25.5 percent, so entries 25 and 26 (say 60 and
        // 70) interpolate to 65. With dataSize 256,000 that gives a byte offset of 65,000.
        long clampedTime = MediaUtil.constrainValue(timeUs, 0, this.durationUs);
        double percent = (((double) clampedTime) * 100.0d) / ((double) this.durationUs);
        if (percent <= 0.0d) {
            scaledPosition = 0.0d;
        } else if (percent >= 100.0d) {
            scaledPosition = 256.0d;
        } else {
            int i = (int) percent;
            long[] table = this.seekTable;
            double current = (double) table[i];
            if (i == 99) {
                scaledPosition = 256.0d;
            } else {
                scaledPosition = (double) table[i + 1];
            }
            scaledPosition = ((scaledPosition - current) * (percent - ((double) i))) + current;
        }
        double fraction = scaledPosition / 256.0d;
        long size = this.dataSize;
        // The offset is kept between firstFrameOffset and size-1, so the seek never lands before
        // the first frame or past the data.
        hf2 seekPoint = new hf2(clampedTime, this.dataStart + MediaUtil.constrainValue((long) Math.round(fraction * ((double) size)), (long) this.firstFrameOffset, size - 1));
        return new ef2(seekPoint, seekPoint);
    }

    @Override
    public final int h() {
        return this.blockDurationUs;
    }
}
