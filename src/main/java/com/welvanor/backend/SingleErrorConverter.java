/*
 * Converts the single-variant error type across the native boundary. write emits only the tag 1,
 * and allocationSize reports its four bytes. read expects tag 1 followed by a four-byte length and
 * that many bytes, which it decodes with hr.a into the message.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.InternalErrors;
import unnamed.SingleVariant;
import kotlin.text.Charsets;

public final class SingleErrorConverter implements LiftingConverter {
    public static final SingleErrorConverter INSTANCE = new SingleErrorConverter();

    @Override
    public final Object lift(RustBuffer.ByValue rbuf) {
        return LiftingConverter.super.lift(rbuf);
    }

    @Override
    public final long allocationSize(Object value) {
        ((SingleVariant) value).getClass();
        return 4L;
    }

    @Override
    public final Object liftBuffer(RustBuffer.ByValue rbuf) {
        return LiftingConverter.super.liftBuffer(rbuf);
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        ((SingleVariant) value).getClass();
        buf.putInt(1);
    }

    @Override
    public final Object read(ByteBuffer buf) {
        switch (buf.getInt()) {
            case 1:
                int length = buf.getInt();
                byte[] data = new byte[length];
                buf.get(data);
                return new SingleVariant(new String(data, Charsets.UTF_8));
            // Any tag other than 1 is reported and yields null.
            default:
                InternalErrors.fail("invalid error enum value, something is very wrong!!");
                return null;
        }
    }
}
