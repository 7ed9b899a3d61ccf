/*
 * Holds per-stream state for a video elementary stream and reports finished samples to a
 * TrackOutput. parseCodingType may span several buffer calls, carrying progress in pendingBytes
 * and searchingStart. commitSample then emits metadata using the stored start code, key-frame flag
 * and times.
 */
package unnamed;

public final class Mpeg4SampleReader
{
	public final androidx.media3.extractor.TrackOutput output;
	public boolean searchingStart;
	public boolean isKeyFrame;
	public boolean started;
	public long currentTimeUs;
	public long previousTimeUs;
	public int startCode;
	public int pendingBytes;

	public Mpeg4SampleReader(androidx.media3.extractor.TrackOutput output)
	{
		this.output = output;
	}

	public final void parseCodingType(byte[] buffer, int offset, int limit)
	{
		if (searchingStart) {
			// pendingBytes counts bytes already consumed, so the wanted byte sits this far into
			// the new buffer. For example, pendingBytes 0 with offset 100 and limit 101 misses and
			// sets pendingBytes to 1. The next call with offset 0 and limit 50 then reads
			// buffer[0].
			int readLength = offset + 1 - pendingBytes;
			if (readLength < limit) {
				// A key frame is one where the top two bits of that byte are zero.
				isKeyFrame = (buffer[readLength] & 192) >> 6 == 0;
				searchingStart = false;
			} else {
				pendingBytes += limit - offset;
			}
		}
	}

	public final void commitSample(int totalBytesWritten, long pesTimeUs, boolean lookingForStartCode)
	{
		// currentTimeUs must differ from Long.MIN_VALUE + 1, the unset sentinel, before anything
		// is emitted.
		androidx.media3.common.util.Assertions.checkState(currentTimeUs != -9223372036854775807L);

		if ((startCode == 182) && (lookingForStartCode) && (started))
		{

			// The gap between this call's value and the one stored by the previous call, narrowed
			// to int.
			int size = (int)(pesTimeUs - previousTimeUs);

			output.sampleMetadata(currentTimeUs, isKeyFrame ? 1 : 0, size, totalBytesWritten, null);
		}

		// With start code 179 previousTimeUs is left unchanged.
		if (startCode != 179) {
			previousTimeUs = pesTimeUs;
		}
	}
}
