/*
 * Maps FfmpegException to and from RustBuffer bytes, with Closed as its one recognised variant.
 * read expects an int tag of 1 followed by a message string, which becomes a Closed. write emits
 * the tag 1 for a Closed value. The lift and lower entry points defer to FfiConverterRustBuffer
 * defaults built on read, write and allocationSize_I7RO_PI.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import unnamed.InternalErrors;
import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeFfmpegError implements FfiConverterRustBuffer<FfmpegException> {
    public static final FfiConverterTypeFfmpegError INSTANCE = new FfiConverterTypeFfmpegError();

    private FfiConverterTypeFfmpegError() {
    }

    @Override
    public FfmpegException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public FfmpegException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(FfmpegException obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }

    @Override
    public FfmpegException read(ByteBuffer buf) {
        int variant = buf.getInt();
        // Tags other than 1 reach InternalErrors.fail. If fail returns, the caller gets null
        // rather than an FfmpegException.
        if (variant != 1) {
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
        return new FfmpegException.Closed(FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public void write(FfmpegException value, ByteBuffer buf) {
        // Null and any other FfmpegException subclass both land in this branch and throw
        // NoWhenBranchMatchedException.
        if (!(value instanceof FfmpegException.Closed)) {
            throw new NoWhenBranchMatchedException();
        } else {
            buf.putInt(1);
        }
    }

    @Override
    public long allocationSize_I7RO_PI(FfmpegException value) {
        return 4L;
    }

    @Override
    public RustBuffer.ByValue lower(FfmpegException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
