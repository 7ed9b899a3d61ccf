/*
 * Turns a native error buffer into a ChannelException when its tag is 1, decoding the
 * length-prefixed UTF-8 message that follows. Any other tag is reported through
 * InternalErrors.raise.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.ChannelException;
import kotlin.text.Charsets;
import unnamed.InternalErrors;

public final class ChannelExceptionConverter implements LiftingConverter {
    public static final ChannelExceptionConverter INSTANCE = new ChannelExceptionConverter();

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
        // Writes the single tag value 1, which matches the four bytes from getAllocationSize.
        buffer.putInt(1);
    }

    @Override
    public final Object read(ByteBuffer buffer) {
        // Example: tag 1, length 6 and the bytes of "closed" yield ChannelException("closed").
        // Because the length counts bytes, each multibyte character uses more than one of them.
        if (buffer.getInt() == 1) {
            byte[] bs = new byte[buffer.getInt()];
            buffer.get(bs);
            Charset charset = Charsets.UTF_8;
            String message = new String(bs, charset);
            return new ChannelException(message);
        }
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }
}
