/*
 * A boolean inside a RustBuffer: one byte, 0 or 1.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

/**
 * Any nonzero byte, not just 1, reads as true, so every value written here reads back unchanged.
 */
public final class FfiConverterBoolean {
    public static final FfiConverterBoolean INSTANCE = new FfiConverterBoolean();

    private FfiConverterBoolean() {
    }

    public boolean read(ByteBuffer buf) {
        return buf.get() != 0;
    }

    public long allocationSize_I7RO_PI_2(boolean value) {
        // The size is fixed at one byte, whatever the value.
        return 1L;
    }

    public void write(boolean value, ByteBuffer buf) {
        buf.put(value ? (byte) 1 : (byte) 0);
    }
}
