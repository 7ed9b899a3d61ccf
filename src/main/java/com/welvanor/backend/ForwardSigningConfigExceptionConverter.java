/*
 * Decodes native error buffers into ForwardSigningConfigException. Tag 1 is followed by a 4-byte
 * byte length and that many UTF-8 bytes forming the message; any other tag goes to
 * InternalErrors.raise.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import unnamed.ForwardSigningConfigException;
import unnamed.InternalErrors;

public final class ForwardSigningConfigExceptionConverter implements LiftingConverter {
    public static final ForwardSigningConfigExceptionConverter INSTANCE = new ForwardSigningConfigExceptionConverter();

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
        // Writes only tag 1, so the encoding takes the four bytes that getAllocationSize reports
        // and carries no message.
        buffer.putInt(1);
    }

    @Override
    public final Object read(ByteBuffer buffer) {
        // Example: tag 1, length 7 and the bytes of "missing" yield
        // ForwardSigningConfigException("missing"), while a tag of 3 is rejected.
        if (buffer.getInt() == 1) {
            byte[] bs = new byte[buffer.getInt()];
            buffer.get(bs);
            Charset charset = Charsets.UTF_8;
            String message = new String(bs, charset);
            return new ForwardSigningConfigException(message);
        }
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }
}
