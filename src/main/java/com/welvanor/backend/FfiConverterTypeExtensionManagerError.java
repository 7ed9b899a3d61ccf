/*
 * Converts ExtensionManagerException to and from RustBuffer bytes, where the only tag known is 1,
 * for Operation. read checks the 4-byte tag and reads a message string after it; write puts only
 * the tag, and allocationSize_I7RO_PI reports those 4 bytes. The RustBuffer-level methods forward
 * to the FfiConverterRustBuffer defaults.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import unnamed.InternalErrors;

public final class FfiConverterTypeExtensionManagerError implements FfiConverterRustBuffer<ExtensionManagerException> {
    public static final FfiConverterTypeExtensionManagerError INSTANCE = new FfiConverterTypeExtensionManagerError();

    private FfiConverterTypeExtensionManagerError() {
    }

    @Override
    public ExtensionManagerException read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The tag is consumed by this comparison, so the message string read next starts right
        // after it.
        if (buf.getInt() == 1) {
            return new ExtensionManagerException.Operation(FfiConverterString.INSTANCE.read(buf));
        }
        // Any tag other than 1, for example 0 or 2, goes to InternalErrors.fail and the method
        // returns null.
        InternalErrors.fail("invalid error enum value, something is very wrong!!");
        return null;
    }

    @Override
    public long allocationSize_I7RO_PI(ExtensionManagerException value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Counts the 4-byte tag only; the message is not part of this size.
        return 4;
    }

    @Override
    public void write(ExtensionManagerException value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Operation is the one subclass handled; any other subclass reaches
        // NoWhenBranchMatchedException.
        if (value instanceof ExtensionManagerException.Operation) {
            buf.putInt(1);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public ExtensionManagerException lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }

    @Override
    public ExtensionManagerException liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lower(ExtensionManagerException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(ExtensionManagerException value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
}
