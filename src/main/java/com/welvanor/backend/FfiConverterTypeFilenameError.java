/*
 * Encodes and decodes FilenameException through RustBuffer bytes, and Invalid is the only variant
 * it knows. read consumes an int tag and, for tag 1, a string from FfiConverterString that becomes
 * the Invalid message. write puts tag 1 for an Invalid value. The remaining methods forward to the
 * FfiConverterRustBuffer defaults, which rely on read, write and allocationSize_I7RO_PI.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import unnamed.InternalErrors;
import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeFilenameError implements FfiConverterRustBuffer<FilenameException> {
    public static final FfiConverterTypeFilenameError INSTANCE = new FfiConverterTypeFilenameError();

    private FfiConverterTypeFilenameError() {
    }

    @Override
    public FilenameException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public FilenameException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(FilenameException obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }

    @Override
    public FilenameException read(ByteBuffer buf) {
        int variant = buf.getInt();
        // An unexpected tag such as 0 is passed to InternalErrors.fail. Should that return, read
        // produces null.
        if (variant != 1) {
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
        return new FilenameException.Invalid(FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public void write(FilenameException value, ByteBuffer buf) {
        // A null value fails instanceof as well, so it throws NoWhenBranchMatchedException and
        // leaves buf untouched.
        if (!(value instanceof FilenameException.Invalid)) {
            throw new NoWhenBranchMatchedException();
        } else {
            buf.putInt(1);
        }
    }

    @Override
    public long allocationSize_I7RO_PI(FilenameException value) {
        return 4L;
    }

    @Override
    public RustBuffer.ByValue lower(FilenameException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
