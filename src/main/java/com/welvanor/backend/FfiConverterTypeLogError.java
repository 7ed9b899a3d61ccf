/*
 * Converts LogException to and from RustBuffer bytes, and its only variant is Closed. read reads
 * an int tag and, for tag 1, the message string through FfiConverterString, then builds a Closed.
 * write emits tag 1 for a Closed. lift, lower and the RustBuffer methods are the
 * FfiConverterRustBuffer defaults over read, write and allocationSize_I7RO_PI.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import unnamed.InternalErrors;
import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeLogError implements FfiConverterRustBuffer<LogException> {
    public static final FfiConverterTypeLogError INSTANCE = new FfiConverterTypeLogError();

    private FfiConverterTypeLogError() {
    }

    @Override
    public LogException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public LogException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LogException obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }

    @Override
    public LogException read(ByteBuffer buf) {
        int variant = buf.getInt();
        // A tag other than 1, such as 2, is handed to InternalErrors.fail. If that returns, the
        // result is null.
        if (variant != 1) {
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
        return new LogException.Closed(FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public void write(LogException value, ByteBuffer buf) {
        // Null and any non-Closed subclass both throw NoWhenBranchMatchedException here, and buf
        // stays unchanged.
        if (!(value instanceof LogException.Closed)) {
            throw new NoWhenBranchMatchedException();
        } else {
            buf.putInt(1);
        }
    }

    @Override
    public long allocationSize_I7RO_PI(LogException value) {
        return 4L;
    }

    @Override
    public RustBuffer.ByValue lower(LogException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
