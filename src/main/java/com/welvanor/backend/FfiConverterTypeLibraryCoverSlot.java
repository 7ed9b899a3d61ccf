/*
 * Serializes LibraryCoverSlot records field by field: the stem string first, then the optional
 * cached string. read, write and allocationSize_I7RO_PI each visit the two fields in that order,
 * through FfiConverterString and FfiConverterOptionalString. The lift and lower methods are
 * FfiConverterRustBuffer defaults that call them.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLibraryCoverSlot implements FfiConverterRustBuffer<LibraryCoverSlot> {
    public static final FfiConverterTypeLibraryCoverSlot INSTANCE = new FfiConverterTypeLibraryCoverSlot();

    private FfiConverterTypeLibraryCoverSlot() {
    }

    @Override
    public long allocationSize_I7RO_PI(LibraryCoverSlot value) {
        // The total is the sum of the two field sizes, so it covers both pieces that write emits.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getStem()) + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getCached());
    }

    @Override
    public LibraryCoverSlot lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public LibraryCoverSlot liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public LibraryCoverSlot read(ByteBuffer buf) {
        // Java evaluates constructor arguments left to right, so stem is read before cached, which
        // mirrors write.
        return new LibraryCoverSlot(FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public void write(LibraryCoverSlot value, ByteBuffer buf) {
        // Swapping these two calls without changing read would make read decode the cached field
        // as the stem.
        FfiConverterString.INSTANCE.write(value.getStem(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getCached(), buf);
    }

    @Override
    public RustBuffer.ByValue lower(LibraryCoverSlot value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LibraryCoverSlot obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }
}
