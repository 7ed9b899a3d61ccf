/*
 * An optional list of strings: one byte, 0 for none or 1 followed by the list.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

/**
 * The flag byte is read first, and any nonzero value, not only 1, counts as present; the list is
 * then read straight after it from the same buffer.
 */
public final class OptionalStringListConverter implements LiftingConverter {
    public static final OptionalStringListConverter INSTANCE = new OptionalStringListConverter();

    private OptionalStringListConverter() {
    }

    @Override
    public Object read(ByteBuffer buf) {
        if (buf.get() == 0) {
            return null;
        }
        return StringListConverter.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Object value) {
        if (value == null) {
            return 1L;
        }
        // One flag byte plus the list's own size, e.g. an empty list takes 1 + 4 = 5 bytes and
        // null takes 1.
        return 1L + StringListConverter.INSTANCE.allocationSize(value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        // Null is written as the single 0 byte that read turns back into null, matching the size
        // of 1 from allocationSize.
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            StringListConverter.INSTANCE.write(value, buf);
        }
    }
}
