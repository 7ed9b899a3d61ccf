/*
 * Passes CancellationRegistry objects across the boundary as one 64-bit handle. lower obtains the
 * handle through uniffiCloneHandle, and lift wraps a raw long in a new CancellationRegistry. read
 * and write move that long through a ByteBuffer, which is why the size is fixed at 8 bytes. The
 * Object overloads let callers of the untyped FfiConverter interface reach the typed members by
 * casting.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeCancellationRegistry implements FfiConverter {
    public static final FfiConverterTypeCancellationRegistry INSTANCE = new FfiConverterTypeCancellationRegistry();

    private FfiConverterTypeCancellationRegistry() {
    }

    public Long lower(CancellationRegistry value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.uniffiCloneHandle();
    }

    public CancellationRegistry lift(long value) {
        // Builds a new wrapper on every call, so lifting the same handle twice gives two distinct
        // objects.
        return new CancellationRegistry(value);
    }

    @Override
    public CancellationRegistry read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(CancellationRegistry value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Eight bytes, the width of the long that write stores, whatever the object holds.
        return 8;
    }

    public void write(CancellationRegistry value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Goes through lower, so uniffiCloneHandle runs once for each write.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(CancellationRegistry value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public CancellationRegistry liftFromRustBuffer(RustBuffer.ByValue value) {
        return (CancellationRegistry) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // A value that is not a CancellationRegistry fails this cast with ClassCastException.
        return allocationSize_I7RO_PI((CancellationRegistry) value);
    }

    @Override
    public Object lift(Object value) {
        // Any Number is accepted and narrowed with longValue; a non-Number argument fails the
        // cast.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((CancellationRegistry) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((CancellationRegistry) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((CancellationRegistry) value, buf);
    }
}
