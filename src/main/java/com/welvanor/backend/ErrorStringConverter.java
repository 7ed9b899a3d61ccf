/*
 * Converts a native error buffer into a NotImplementedException carrying a UTF-8 message, and
 * treats any tag other than 1 as corrupt.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import unnamed.InternalErrors;
import com.welvanor.backend.ExtensionManagerException.Operation;

public final class ErrorStringConverter implements LiftingConverter {
    public static final ErrorStringConverter INSTANCE = new ErrorStringConverter();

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
        // Writes only tag 1; the message itself is not serialized.
        buffer.putInt(1);
    }

    @Override
    public final Object read(ByteBuffer buffer) {
        // The layout is a 4-byte tag, a 4-byte byte length, then that many UTF-8 bytes. Example:
        // tag 1, length 2 and the bytes of "hi" yield NotImplementedException("hi").
        if (buffer.getInt() == 1) {
            byte[] bs = new byte[buffer.getInt()];
            buffer.get(bs);
            Charset charset = Charsets.UTF_8;
            String message = new String(bs, charset);
            return new Operation(message);
        }
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }
}
