/*
 * A RequestType crosses the boundary as its 1-based position, 4 bytes.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.RequestType;

public final class RequestTypeConverter implements LiftingConverter {
    public static final RequestTypeConverter INSTANCE = new RequestTypeConverter();

    private RequestTypeConverter() {
    }

    @Override
    public Object read(ByteBuffer buf) {
        // The value on the wire is 1-based, so 1 gives the first constant; 0, or a value past the
        // last constant, throws ArrayIndexOutOfBoundsException.
        return RequestType.values()[buf.getInt() - 1];
    }

    @Override
    public long allocationSize(Object value) {
        return 4L;
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        // The inverse of read: the first constant is written as 1.
        buf.putInt(((RequestType) value).ordinal() + 1);
    }
}
