/*
 * Passes ExtensionRepository objects across the boundary as a single long handle. lower obtains
 * the handle from uniffiCloneHandle, and lift makes a new ExtensionRepository around a long. read
 * and write carry that long through a ByteBuffer, so the encoded size is fixed at 8 bytes. The
 * Object overloads cast and forward to the typed members for the raw FfiConverter interface.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeExtensionRepository implements FfiConverter {
    public static final FfiConverterTypeExtensionRepository INSTANCE = new FfiConverterTypeExtensionRepository();

    private FfiConverterTypeExtensionRepository() {
    }

    public Long lower(ExtensionRepository value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.uniffiCloneHandle();
    }

    public ExtensionRepository lift(long value) {
        // Every call returns a new wrapper; two lifts of one handle give two objects.
        return new ExtensionRepository(value);
    }

    @Override
    public ExtensionRepository read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Consumes 8 bytes at the current position and lifts them as a handle.
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(ExtensionRepository value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Constant 8, the size of the stored long.
        return 8;
    }

    public void write(ExtensionRepository value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // lower runs here, so uniffiCloneHandle is called once per write.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(ExtensionRepository value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public ExtensionRepository liftFromRustBuffer(RustBuffer.ByValue value) {
        return (ExtensionRepository) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // A value of the wrong class fails this cast with ClassCastException.
        return allocationSize_I7RO_PI((ExtensionRepository) value);
    }

    @Override
    public Object lift(Object value) {
        // Any Number works, narrowed or widened by longValue; other types fail the cast.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((ExtensionRepository) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((ExtensionRepository) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((ExtensionRepository) value, buf);
    }
}
