/*
 * Converts the flat error BackendException: a 4-byte variant tag, 1 for its only variant, followed when lifted
 * by the message string. Lowering writes the tag alone.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.BackendException;
import unnamed.InternalErrors;

public final class BackendExceptionConverter implements LiftingConverter {
    public static final BackendExceptionConverter INSTANCE = new BackendExceptionConverter();

    private BackendExceptionConverter() {
    }

    @Override
    public Object read(ByteBuffer buf) {
        if (buf.getInt() == 1) {
            return new BackendException(FfiConverterString.INSTANCE.read(buf));
        }
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }

    @Override
    public long allocationSize(Object value) {
        return 4L;
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        buf.putInt(1);
    }
}
