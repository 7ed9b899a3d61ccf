/*
 * Collects SegmentIndex pieces keyed by their first timestamp and joins them into one index.
 * putIfAbsent keeps the first piece seen for each start time and drops empty pieces. merge then
 * walks the map in its iteration order and concatenates the four parallel arrays of every piece.
 * That order is insertion order, or access order in mode 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class SegmentCache
{
	public final LinkedHashMap entries;

	public final void putIfAbsent(SegmentIndex segment)
	{
		// A segment with no timestamps has no key, so it is skipped.
		if (segment.timestamps.length > 0)
		{
			Long key = Long.valueOf(segment.timestamps[0]);
			// A later segment with the same start time is ignored, not swapped in.
			if (!entries.containsKey(key)) {
				entries.put(Long.valueOf(segment.timestamps[0]), segment);
			}
		}
	}

	public final SegmentIndex merge()
	{
		ArrayList sectionSizes = new ArrayList();
		ArrayList offsets = new ArrayList();
		ArrayList lengths = new ArrayList();
		ArrayList timestamps = new ArrayList();

		for (SegmentIndex segment : (Collection<SegmentIndex>) entries.values()) {
			sectionSizes.add(segment.sizes);
			offsets.add(segment.offsets);
			lengths.add(segment.lengths);
			timestamps.add(segment.timestamps);
		}

		long totalLength = 0L;

		// Per-segment size arrays in map order, copied back to back below.
		int[][] sections = (int[][])
				sectionSizes.toArray(new int[sectionSizes.size()][]);
		for (int[] section : sections) {
			totalLength += section.length;
		}

		int mergedLength = (int) totalLength;
		// The sum is kept as a long so overflow can be caught: two arrays of 2^30 elements total
		// 2^31, which narrows to a negative int and fails this check.
		CommonUtils.checkArgument(totalLength, "the total number of elements (%s) in the arrays must fit in an int", totalLength == mergedLength);

		int outPos = 0;
		int[] mergedSizes = new int[mergedLength];
		for (int[] section : sections) {

			System.arraycopy(section, 0, mergedSizes, outPos, section.length);
			outPos += section.length;
		}

		// Offsets, lengths and timestamps are concatenated in the same map order as the sizes.
		return new SegmentIndex(mergedSizes, CommonUtils
				.concatLongArrays((long[][])offsets.toArray(new long[offsets.size()][])), CommonUtils
				.concatLongArrays((long[][])lengths.toArray(new long[lengths.size()][])), CommonUtils
				.concatLongArrays((long[][])timestamps.toArray(new long[timestamps.size()][])));
	}

	public SegmentCache(byte mode) {
		switch (mode) {
			case 1:
				// access-ordered map
				this.entries = new LinkedHashMap<>(0, 0.75F, true);
				return;
			default:
				this.entries = new LinkedHashMap<>();
				return;
		}
	}
}
