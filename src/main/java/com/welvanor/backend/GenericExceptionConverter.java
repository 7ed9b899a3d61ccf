/*
 * Lifts native error buffers into GenericException values: tag 1 is followed by a length-prefixed
 * UTF-8 message, and any other tag raises an internal error.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import unnamed.GenericException;
import unnamed.InternalErrors;

public final class GenericExceptionConverter implements LiftingConverter {
    public static final GenericExceptionConverter INSTANCE = new GenericExceptionConverter();

    @Override
    public final Object lift(RustBuffer.ByValue value) {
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
        // Emits tag 1 alone, which is exactly the four bytes that getAllocationSize reports.
        buffer.putInt(1);
    }

    @Override
    public final Object read(ByteBuffer buffer) {
        // Example: tag 1, length 3 and the bytes of "bad" give GenericException("bad"), while a
        // tag of 2 reaches InternalErrors.raise.
        if (buffer.getInt() == 1) {
            // The length prefix counts bytes, not characters, so multibyte text has a larger
            // prefix than its char count.
            byte[] bs = new byte[buffer.getInt()];
            buffer.get(bs);
            Charset charset = Charsets.UTF_8;
            String message = new String(bs, charset);
            return new GenericException(message);
        }
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }
}
