/*
 * A list of strings: a 4-byte count followed by the strings.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StringListConverter implements LiftingConverter {
    public static final StringListConverter INSTANCE = new StringListConverter();

    private StringListConverter() {
    }

    @Override
    public Object read(ByteBuffer buf) {
        // The count is a signed 4-byte int, and a negative count makes the ArrayList constructor
        // throw IllegalArgumentException.
        int count = buf.getInt();
        List<String> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(FfiConverterString.INSTANCE.read(buf));
        }
        return list;
    }

    @Override
    public long allocationSize(Object value) {
        long size = 4L;
        for (Object item : (List<?>) value) {
            // Each element adds the size that FfiConverterString reports for it, so the total is 4
            // plus the encoded sizes of all the strings.
            size += FfiConverterString.INSTANCE.allocationSize_I7RO_PI((String) item);
        }
        return size;
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        List<?> list = (List<?>) value;
        // The count goes first so that read knows how many strings follow. The elements go in list
        // order, and read restores that order; a non-String element throws ClassCastException.
        buf.putInt(list.size());
        for (Object item : list) {
            FfiConverterString.INSTANCE.write((String) item, buf);
        }
    }
}
