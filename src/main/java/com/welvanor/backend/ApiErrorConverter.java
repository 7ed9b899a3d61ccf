/*
 * Converts the flat error ApiError: a 4-byte variant tag, 1 for its only variant, followed when lifted
 * by the message string. Lowering writes the tag alone.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.ApiError;
import unnamed.InternalErrors;

public final class ApiErrorConverter implements LiftingConverter {
    public static final ApiErrorConverter INSTANCE = new ApiErrorConverter();

    private ApiErrorConverter() {
    }

    @Override
    public Object read(ByteBuffer buf) {
        if (buf.getInt() == 1) {
            return new ApiError(FfiConverterString.INSTANCE.read(buf));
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
