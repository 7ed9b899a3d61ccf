/*
 * A double inside a RustBuffer: 8 bytes, big-endian.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterDouble {
    public static final FfiConverterDouble INSTANCE = new FfiConverterDouble();

    private FfiConverterDouble() {
    }

    public double read(ByteBuffer buf) {
        // Advances the buffer position by 8 bytes, matching allocationSize, so the next field
        // starts right after it.
        return buf.getDouble();
    }

    public long allocationSize_I7RO_PI_2(double value) {
        // The size is constant, so NaN and infinities need no extra room.
        return 8L;
    }

    public void write(double value, ByteBuffer buf) {
        buf.putDouble(value);
    }
}
