/*
 * A 64-bit integer inside a RustBuffer: 8 bytes, big-endian.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterLong {
    public static final FfiConverterLong INSTANCE = new FfiConverterLong();

    private FfiConverterLong() {
    }

    public long read(ByteBuffer buf) {
        // Reads all 64 bits as a signed value and advances the position by 8, the size
        // allocationSize reports.
        return buf.getLong();
    }

    public long allocationSize_I7RO_PI_2(long value) {
        // The size is constant, so negative and very large values take the same 8 bytes.
        return 8L;
    }

    public void write(long value, ByteBuffer buf) {
        buf.putLong(value);
    }
}
