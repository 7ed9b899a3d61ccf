/*
 * Converts the CancellationException family to and from the byte form carried in a RustBuffer.
 * read takes a 4-byte tag, then a string message, and builds the matching subclass. write emits
 * only the tag, and allocationSize_I7RO_PI reports those same 4 bytes, so a buffer sized by it
 * holds what write puts. The four RustBuffer-level methods forward to the FfiConverterRustBuffer
 * defaults.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import unnamed.InternalErrors;

public final class FfiConverterTypeCancellationError implements FfiConverterRustBuffer<CancellationException> {
    /**
     * Single shared instance; the private constructor keeps callers from making others.
     */
    public static final FfiConverterTypeCancellationError INSTANCE = new FfiConverterTypeCancellationError();

    private FfiConverterTypeCancellationError() {
    }

    @Override
    public CancellationException read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Tags map 1 to DownloadCancelled, 2 to ExtensionRequestCancelled, 3 to RegistryClosed and
        // 4 to LeaseReleased, and write uses the same numbers.
        switch (buf.getInt()) {
            case 1:
                // Each variant reads its message string straight after the tag, so on entry the
                // buffer position must sit on the tag.
                return new CancellationException.DownloadCancelled(FfiConverterString.INSTANCE.read(buf));
            case 2:
                return new CancellationException.ExtensionRequestCancelled(FfiConverterString.INSTANCE.read(buf));
            case 3:
                return new CancellationException.RegistryClosed(FfiConverterString.INSTANCE.read(buf));
            case 4:
                return new CancellationException.LeaseReleased(FfiConverterString.INSTANCE.read(buf));
            default:
                // A tag outside 1 to 4, such as 0 or 5, goes to InternalErrors.fail and the method
                // then returns null instead of an exception object.
                InternalErrors.fail("invalid error enum value, something is very wrong!!");
                return null;
        }
    }

    @Override
    public long allocationSize_I7RO_PI(CancellationException value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Counts only the 4-byte tag that write emits; the message string is not included in this
        // size.
        return 4;
    }

    @Override
    public void write(CancellationException value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The tag is chosen by instanceof on the subclass; a subclass other than the four reaches
        // NoWhenBranchMatchedException.
        if (value instanceof CancellationException.DownloadCancelled) {
            buf.putInt(1);
            return;
        }
        if (value instanceof CancellationException.ExtensionRequestCancelled) {
            buf.putInt(2);
        } else if (value instanceof CancellationException.RegistryClosed) {
            buf.putInt(3);
        } else {
            if (value instanceof CancellationException.LeaseReleased) {
                buf.putInt(4);
                return;
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public CancellationException lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }

    @Override
    public CancellationException liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lower(CancellationException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(CancellationException value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
}
