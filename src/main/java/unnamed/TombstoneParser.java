/*
 * Turns a serialized protobuf tombstone from an Android native crash into a bounded plain-text
 * report. formatTombstone calls parseFields on the outer message and then on each nested message,
 * asking only for the field numbers it prints. parseFields reads keys and lengths with readVarint,
 * and both move a shared Counter forward as the read cursor. The report gives pid and crashed tid,
 * signal and fault address, abort message and causes. It then lists up to 20 threads, ordered by
 * ThreadComparator, each with at most 64 frames.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class TombstoneParser
{
	public static String formatTombstone(byte[] data)
	{

		// Top-level fields used, as the labels below show: 5 pid, 6 crashed tid, 10 signal
		// message, 14 abort message, 15 causes, 16 threads.
		TombstoneFields tombstone = parseFields(data,
				CommonUtils.setOf(new Integer[] { Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(10), Integer.valueOf(14), Integer.valueOf(15), Integer.valueOf(16) }));


		StringBuilder sb = new StringBuilder();
		sb.append("Android native crash (tombstone)\n");
		sb.append("pid: " + tombstone.longValue(5) + ", crashed tid: " + tombstone.longValue(6));
		sb.append('\n');

		// Only the first field-10 message is used; without one, the signal and fault-address lines
		// are left out.
		byte[] raw = (byte[])RangeUtil.firstOrNull(tombstone.bytesList(10));

		if (raw != null) {


			TombstoneFields fields = parseFields(raw,
					CommonUtils.setOf(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(8), Integer.valueOf(9) }));


			sb.append("Signal: " + fields.stringValue(2) + " (" + fields.longValue(1) + "), code: " + fields.stringValue(4) + " (" + fields.longValue(3) + ")");
			sb.append('\n');

			// A non-zero field 8 means field 9 holds a fault address; zero omits the line.
			if (fields.longValue(8) != 0L) {
				long faultAddress = fields.longValue(9);
				CommonUtils.checkRadix(16);
				// Printed as unsigned hex, so a high address such as -1L appears as
				// ffffffffffffffff, not as a negative number.
				String fa = AppHelpers.unsignedLongToString(16, faultAddress);
				sb.append("Fault address: 0x" + fa);
				sb.append('\n');
			}
		}

		String abortMessage = tombstone.stringValue(14);

		// An empty abort message is treated as absent.
		if (abortMessage.length() <= 0) {
			abortMessage = null;
		}

		if (abortMessage != null) {
			sb.append("Abort message: " + abortMessage);
			sb.append('\n');
		}

		ArrayList<byte[]> gwpCauses = tombstone.bytesList(15);

		// Each cause is its own nested message, and only its field 1 is printed.
		for (byte[] packedGwpCause : gwpCauses) {

			TombstoneFields gwpCause = parseFields(packedGwpCause, CommonUtils.singletonSet(Integer.valueOf(1)));
			sb.append("Cause: " + gwpCause.stringValue(1));
			sb.append('\n');
		}

		long crashingTid = tombstone.longValue(6);


		ArrayList<byte[]> threadBlobs = tombstone.bytesList(16);

		ArrayList<TombstoneThread> threads = new ArrayList();

		for (byte[] packedThread : threadBlobs) {
			TombstoneThread thread = null;
			// Each thread entry wraps the thread message in field 2; entries without it produce no
			// thread and are dropped below.
			byte[] threadBytes = (byte[])RangeUtil.firstOrNull(parseFields(packedThread, CommonUtils.singletonSet(Integer.valueOf(2))).bytesList(2));


			if (threadBytes != null) {

				TombstoneFields fields = parseFields(threadBytes, CommonUtils.setOf(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7) }));


				long tid = fields.longValue(1);
				String name = fields.stringValue(2);

				ArrayList<byte[]> backtraceNoteBlobs = fields.bytesList(7);

				ArrayList<String> backtraceNotes = new ArrayList(CollectionUtil.sizeOrDefault(backtraceNoteBlobs));


				for (byte[] note : backtraceNoteBlobs) {
					backtraceNotes.add(new String(note, TextEncodings.DEFAULT));
				}

				// Keeps only the first 64 frames of each thread to bound the output size.
				Iterable frameBlobs = RangeUtil.take(fields.bytesList(4), 64);

				ArrayList<TombstoneFields> frames = new ArrayList(CollectionUtil.sizeOrDefault(frameBlobs));


				byte[] frame;
				for (Iterator fIterator = frameBlobs.iterator(); fIterator.hasNext();) {
					frame = (byte[])fIterator.next();

					frames.add(parseFields(frame, CommonUtils.setOf(new Integer[] { Integer.valueOf(1), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(8) })));
				}


				thread = new TombstoneThread(tid, name, backtraceNotes, frames);
			}




			if (thread != null) {
				threads.add(thread);
			}
		}

		TombstoneThread crashingThread = null;

		// Takes the first thread whose tid equals the crashed tid; if none matches, no app paths
		// are collected.
		for (TombstoneThread tempThread : threads) {
			if (tempThread.tid == crashingTid) {
				crashingThread = tempThread;
				break;
			}
		}

		Iterable crashingFrames = crashingThread != null ? crashingThread.framePaths() : null;
		if (crashingFrames == null) {
			crashingFrames = NoItems.INSTANCE;
		}

		// keep only paths outside the system partitions
		ArrayList<String> appPathsList = new ArrayList();
		for (String element : (Iterable<String>)crashingFrames) {
			// Entries with no slash are dropped too; /data/app/x/lib.so stays, while
			// /apex/y/lib.so and /system/lib/z.so go.
			if (QuoteEscaper.contains(element, "/") && !element.startsWith("/apex/") && !element.startsWith("/system/")) {
				appPathsList.add(element);
			}
		}


		Set<String> appPaths = RangeUtil.toSet(appPathsList);
		// ThreadComparator gets the crashed tid, the top-level fields and the app path set, and
		// its order decides which 20 threads are printed.
		List<TombstoneThread> sortedThreads = RangeUtil.sortedWith(threads, new ThreadComparator(crashingTid, tombstone, appPaths));

		for (TombstoneThread thread : (List<TombstoneThread>) RangeUtil.take(sortedThreads, 20)) {

			sb.append("\nThread " + thread.tid + ": " + thread.name);
			sb.append('\n');

			for (Object note : thread.notes) {
				sb.append((String) note);
				sb.append('\n');
			}

			int index = 0;
			// Frame numbering restarts at #0 for every thread.
			for (TombstoneFields frame  : (Iterable<TombstoneFields>)thread.frames) {
				long pc = frame.longValue(1);
				CommonUtils.checkRadix(16);
				// The pc is printed as unsigned hex without a 0x prefix, unlike the fault address.
				String pc2 = AppHelpers.unsignedLongToString(16, pc);
				String functionName = frame.stringValue(6);
				String fileName = frame.stringValue(4);
				long offset = frame.longValue(5);
				String buildId = frame.stringValue(8);
				StringBuilder frameSb = new StringBuilder();
				frameSb.append("#");
				frameSb.append(index);
				frameSb.append(" pc ");
				frameSb.append(pc2);
				frameSb.append(" ");
				frameSb.append(functionName);
				frameSb.append(" (");
				frameSb.append(fileName);
				frameSb.append("+");
				frameSb.append(offset);
				frameSb.append(") (BuildId: ");
				frameSb.append(buildId);
				frameSb.append(")");
				String s = frameSb.toString();
				sb.append(s);
				sb.append('\n');
				index++;
			}
		}
		// Reached when no thread entry held a thread message.
		if (sortedThreads.isEmpty()) {
			sb.append("Android did not provide thread backtraces in this trace.\n");
		}

		String final_data = sb.toString();
		// Caps the report at 131072 characters, which is 128 × 1024.
		return StringUtils.truncate(131072, final_data);
	}
	/**
	 * Matches names such as "1.ui" or "12.raster": digits, a dot, then one of four words.
	 */
	public static final RegexPattern SURFACE_THREAD_PATTERN=new RegexPattern("\\d+\\.(raster|ui|io|platform)");

	/**
	 * Each field starts with a varint key that packs the field number above three low bits of wire
	 * type. For example, key 42 gives field 5 and type 2. Values of the requested fields are
	 * gathered per field number in order of appearance. Unknown fields are still skipped
	 * correctly, so later fields stay aligned. An IllegalArgumentException stops parsing and keeps
	 * what was read so far. An unknown wire type raises IllegalStateException, which is not caught
	 * here.
	 */
	public static TombstoneFields parseFields(byte[] data, Set<Integer> interestingFields) {
		LinkedHashMap<Integer, List<Object>> fields = new LinkedHashMap<>();
		Counter offset = new Counter();
		while (offset.value < data.length) {
			Object value;
			try {
				int fieldType, fieldNumber;
				long key = readVarint(offset, data);
				fieldNumber = (int) (key >>> 3);
				// Field number zero, or a negative one from a very large key, is not a valid
				// protobuf field.
				if (fieldNumber <= 0) {
					throw new IllegalArgumentException("Invalid tombstone field");
				}
				fieldType = (int) (key & 0x7L);
				switch (fieldType) {
					case 0: {
						Object object;
						// A varint value is stored boxed as a Long.
						object = readVarint(offset, data);
						value = object;
						break;
					}
					case 2: {
						long length = readVarint(offset, data);
						// The length must fit in the bytes left; a negative length from an
						// oversized varint is rejected too.
						if (length < 0L || length > data.length - offset.value) {
							throw new IllegalArgumentException("Truncated tombstone field");
						}
						// Length-delimited fields that were not requested are skipped without
						// copying.
						if (interestingFields.contains(fieldNumber)) {
							int start = offset.value;
							int end = (int) length + start;
							ArrayBounds.checkToIndex(end, data.length);
							value = Arrays.copyOfRange(data, start, end);
						} else {
							value = null;
						}
						offset.value += (int) length;
						break;
					}
					case 1: {
						// Fixed 64-bit and 32-bit values are skipped and never kept, so only
						// varint and length-delimited fields can be returned.
						offset.value += 8;
						value = null;
						break;
					}
					case 5: {
						offset.value += 4;
						value = null;
						break;
					}
					default: {
						throw new IllegalStateException("Unsupported tombstone wire type");
					}
				}
				// Skipping a fixed-width value can step past the end; the overrun is caught here.
				if (offset.value > data.length) {
					throw new IllegalArgumentException("Truncated tombstone field");
				}
				// Keeps only requested fields with a value; skipped fixed-width values are null.
				if (!interestingFields.contains(fieldNumber) || value == null) continue;
				List<Object> values = fields.get(fieldNumber);
				if (values == null) {
					values = new ArrayList<>();
					fields.put(fieldNumber, values);
				}
				values.add(value);
			} catch (IllegalArgumentException exception) {
				break;
			}
		}
		return new TombstoneFields(fields);
	}

	/**
	 * Decodes a base-128 varint: each byte gives its low 7 bits, least significant group first,
	 * and a set 0x80 bit means more bytes follow. For example, bytes 0xAC 0x02 give 44 + (2 << 7)
	 * = 300. Bytes past maxShift are not read: a continuation bit at that shift is rejected.
	 */
	public static final long readVarint(Counter offset, byte[] data) {
		int maxShift = MediaUtils2.roundToStep(0, 63, 7);
		if (maxShift < 0) {
			ErrorReporter.failInvalid("Invalid tombstone varint");
			return 0L;
		}
		long result = 0L;
		int shift = 0;
		while (true) {
			if (offset.value < data.length) {
				int next = data[offset.value] & 0xFF;
				offset.value = offset.value + 1;
				result |= ((long) (next & 0x7F)) << shift;
				if ((next & 0x80) == 0) {
					return result;
				}
				if (shift == maxShift) {
					ErrorReporter.failInvalid("Invalid tombstone varint");
					return 0L;
				}
				shift += 7;
			} else {
				// The data ended in the middle of a varint.
				ErrorReporter.fail("Truncated tombstone");
				return 0L;
			}
		}
	}
}
