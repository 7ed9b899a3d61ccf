/*
 * Converts DownloadProgressException values to and from a RustBuffer byte layout. read takes a
 * 4-byte tag, picks Closed or SubscriptionClosed, and reads a string message for it. write puts
 * only the tag, and allocationSize_I7RO_PI reports 4 bytes to match. The RustBuffer-level lift and
 * lower methods forward to the FfiConverterRustBuffer defaults.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import unnamed.InternalErrors;

public final class FfiConverterTypeDownloadProgressError implements FfiConverterRustBuffer<DownloadProgressException> {
    public static final FfiConverterTypeDownloadProgressError INSTANCE = new FfiConverterTypeDownloadProgressError();

    private FfiConverterTypeDownloadProgressError() {
    }

    @Override
    public DownloadProgressException read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The tag is read once and kept, so both comparisons test the same value without consuming
        // more of the buffer.
        int variant = buf.getInt();
        if (variant == 1) {
            // Tag 1 means Closed, and its message string follows the tag directly.
            return new DownloadProgressException.Closed(FfiConverterString.INSTANCE.read(buf));
        }
        if (variant == 2) {
            // Tag 2 means SubscriptionClosed, also followed by a message string.
            return new DownloadProgressException.SubscriptionClosed(FfiConverterString.INSTANCE.read(buf));
        }
        // Any other tag, such as 0 or 3, goes to InternalErrors.fail and the method returns null.
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }

    @Override
    public long allocationSize_I7RO_PI(DownloadProgressException value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Four bytes for the tag alone, the only thing write emits.
        return 4;
    }

    @Override
    public void write(DownloadProgressException value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Uses the same tag numbers as read: 1 for Closed, 2 for SubscriptionClosed; any other
        // subclass reaches NoWhenBranchMatchedException.
        if (value instanceof DownloadProgressException.Closed) {
            buf.putInt(1);
        } else if (value instanceof DownloadProgressException.SubscriptionClosed) {
            buf.putInt(2);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public DownloadProgressException lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }

    @Override
    public DownloadProgressException liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lower(DownloadProgressException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DownloadProgressException value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
}
