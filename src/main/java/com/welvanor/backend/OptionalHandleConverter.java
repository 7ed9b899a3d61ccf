/*
 * An optional RequestLease: one byte, 0 for none or 1 followed by a clone of the lease's handle.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class OptionalHandleConverter implements LiftingConverter {
    public static final OptionalHandleConverter INSTANCE = new OptionalHandleConverter();

    private OptionalHandleConverter() {
    }

    @Override
    public Object read(ByteBuffer buf) {
        // Any nonzero tag means a lease follows, which the RequestLease converter reads.
        if (buf.get() == 0) {
            return null;
        }
        return FfiConverterTypeRequestLease.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Object value) {
        if (value == null) {
            return 1L;
        }
        // The size is the tag byte plus the RequestLease converter's own size, and a value that is
        // neither null nor a RequestLease fails this cast with ClassCastException.
        return 1L + FfiConverterTypeRequestLease.INSTANCE.allocationSize_I7RO_PI((RequestLease) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        // Null writes only tag 0, while a lease writes tag 1 and then hands off to the
        // RequestLease converter, giving the layout that read expects.
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeRequestLease.INSTANCE.write((RequestLease) value, buf);
        }
    }
}
