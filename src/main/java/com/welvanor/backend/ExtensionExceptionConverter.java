/*
 * Reads a native error buffer as an ExtensionException: a 4-byte tag that must be 1, then a 4-byte
 * byte count, then the UTF-8 message. Any other tag goes to InternalErrors.raise.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import unnamed.ExtensionException;
import unnamed.InternalErrors;

public final class ExtensionExceptionConverter implements LiftingConverter {
    public static final ExtensionExceptionConverter INSTANCE = new ExtensionExceptionConverter();

    @Override
    public final Object lift(RustBuffer.ByValue value) {
        // Lifting is delegated to the interface's default implementation.
        return LiftingConverter.super.lift(value);
    }

    // Only the variant tag is written.
    @Override
    public final long allocationSize(Object error) {
        return 4L;
    }

    @Override
    public final Object liftBuffer(RustBuffer.ByValue value) {
        return LiftingConverter.super.liftBuffer(value);
    }

    @Override
    public final void write(Object error, ByteBuffer buffer) {
        // Only tag 1 is emitted, which matches the four bytes that getAllocationSize reports.
        buffer.putInt(1);
    }

    @Override
    public final Object read(ByteBuffer buffer) {
        // Example: tag 1, count 4 and the bytes of "fail" produce ExtensionException("fail"),
        // while a tag of 0 is rejected.
        if (buffer.getInt() == 1) {
            byte[] bs = new byte[buffer.getInt()];
            buffer.get(bs);
            Charset charset = Charsets.UTF_8;
            String message = new String(bs, charset);
            return new ExtensionException(message);
        }
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }
}
