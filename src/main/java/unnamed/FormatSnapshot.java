/*
 * Immutable, value-comparable snapshot of selected MediaFormat entries. extractValues reads each
 * listed key by its declared type into a FormatValueMap and copies byte buffers, so later changes
 * to the format's buffers don't show in the copy. The constructor wraps a HashMap in a read-only
 * view, and equality and hashing pass straight to that map.
 */
package unnamed;

import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FormatSnapshot
{
	public static final FormatSnapshot EMPTY = new FormatSnapshot(new HashMap());

	public final Map values;

	public static FormatValueMap extractValues(MediaFormat format, Set<String> keys)
	{
		FormatValueMap values = new FormatValueMap((byte) 1);

		for (String key : keys) {
			// Keys missing from the format are left out, not stored as null.
			if (format.containsKey(key)) {
				switch (format.getValueTypeForKey(key)) {

					case MediaFormat.TYPE_BYTE_BUFFER: {
						ByteBuffer value = format.getByteBuffer(key);
						// A null buffer is kept as a null entry, so the key still counts in
						// equality.
						if (value == null) {
							values.entries.put(key, null);
						} else {
							// Copies only position to limit. duplicate leaves the source position
							// unchanged, and flip makes the copy read from 0. For example,
							// position 2 and limit 10 give an 8-byte copy with position 0 and
							// limit 8.
							ByteBuffer buffer = ByteBuffer.allocate(value.remaining());
							buffer.put(value.duplicate());
							((Buffer)buffer).flip();
							values.entries.put(key, buffer);
						}
					}
					break;

					// Keys of null type are not recorded, unlike a null byte buffer.
					case MediaFormat.TYPE_NULL:
					break;

					case MediaFormat.TYPE_FLOAT:
						values.entries.put(key, Float.valueOf(format.getFloat(key)));
					break;

					case MediaFormat.TYPE_INTEGER:
						values.entries.put(key, Integer.valueOf(format.getInteger(key)));
					break;

					case MediaFormat.TYPE_LONG:
						values.entries.put(key, Long.valueOf(format.getLong(key)));
					break;

					case MediaFormat.TYPE_STRING:
						values.entries.put(key, format.getString(key));
					break;
				}

			}
		}

		return values;
	}

	/**
	 * The view is read-only, but later changes made directly to the passed map still show through
	 * it.
	 */
	public FormatSnapshot(HashMap map) { this.values = Collections.unmodifiableMap(map); }

	public final boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FormatSnapshot))
			return false;
		FormatSnapshot other = (FormatSnapshot)obj;
		// Byte buffers compare by their remaining content, so equal bytes make equal snapshots.
		return this.values.equals(other.values);
	}

	public final int hashCode() { return this.values.hashCode(); }
}
