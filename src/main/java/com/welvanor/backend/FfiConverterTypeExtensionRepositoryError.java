/*
 * Converts ExtensionRepositoryException values to and from RustBuffer bytes, and Operation is its
 * only variant. read takes an int tag and, when the tag is 1, reads a string through
 * FfiConverterString. write puts that tag, and allocationSize_I7RO_PI reserves its 4 bytes. lift,
 * lower and the RustBuffer methods use the FfiConverterRustBuffer defaults, which call read, write
 * and allocationSize_I7RO_PI.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import unnamed.InternalErrors;
import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeExtensionRepositoryError implements FfiConverterRustBuffer<ExtensionRepositoryException> {
    public static final FfiConverterTypeExtensionRepositoryError INSTANCE = new FfiConverterTypeExtensionRepositoryError();

    private FfiConverterTypeExtensionRepositoryError() {
    }

    @Override
    public ExtensionRepositoryException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public ExtensionRepositoryException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(ExtensionRepositoryException obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }

    @Override
    public ExtensionRepositoryException read(ByteBuffer buf) {
        int variant = buf.getInt();
        // Any tag other than 1, for example 0 or 2, goes to InternalErrors.fail. If that call
        // returns, read yields null instead of an exception object.
        if (variant != 1) {
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
        return new ExtensionRepositoryException.Operation(FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public void write(ExtensionRepositoryException value, ByteBuffer buf) {
        // A null value also fails this instanceof test, so it ends in NoWhenBranchMatchedException
        // before anything is written.
        if (!(value instanceof ExtensionRepositoryException.Operation)) {
            throw new NoWhenBranchMatchedException();
        } else {
            buf.putInt(1);
        }
    }

    @Override
    public long allocationSize_I7RO_PI(ExtensionRepositoryException value) {
        return 4L;
    }

    @Override
    public RustBuffer.ByValue lower(ExtensionRepositoryException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
