/*
 * Converts HiResCheckException to and from RustBuffer bytes, and Failed is its single variant.
 * read checks an int tag of 1, then reads the message through FfiConverterString and wraps it in
 * Failed. write emits tag 1 for a Failed value, and allocationSize_I7RO_PI matches that one int.
 * lift, lower and the RustBuffer methods are the FfiConverterRustBuffer defaults built on those
 * three.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import unnamed.InternalErrors;
import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeHiResCheckError implements FfiConverterRustBuffer<HiResCheckException> {
    public static final FfiConverterTypeHiResCheckError INSTANCE = new FfiConverterTypeHiResCheckError();

    private FfiConverterTypeHiResCheckError() {
    }

    @Override
    public HiResCheckException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public HiResCheckException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(HiResCheckException obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }

    @Override
    public HiResCheckException read(ByteBuffer buf) {
        int variant = buf.getInt();
        // Only tag 1 is valid here, and every other value goes to InternalErrors.fail. If that
        // returns, the result is null.
        if (variant != 1) {
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
        return new HiResCheckException.Failed(FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public void write(HiResCheckException value, ByteBuffer buf) {
        // This rejects null and every subclass other than Failed by throwing
        // NoWhenBranchMatchedException, with nothing written.
        if (!(value instanceof HiResCheckException.Failed)) {
            throw new NoWhenBranchMatchedException();
        } else {
            buf.putInt(1);
        }
    }

    @Override
    public long allocationSize_I7RO_PI(HiResCheckException value) {
        return 4L;
    }

    @Override
    public RustBuffer.ByValue lower(HiResCheckException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
