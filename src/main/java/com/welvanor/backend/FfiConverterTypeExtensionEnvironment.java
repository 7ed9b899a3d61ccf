/*
 * Moves ExtensionEnvironment objects over the boundary as a single long handle. lower reads that
 * handle through cloneHandle, and lift builds a new ExtensionEnvironment around a long. read pulls
 * the long from a ByteBuffer and write puts it back, so the encoded size is a constant 8 bytes.
 * The Object overloads exist so the raw FfiConverter interface can call the typed members after a
 * cast.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeExtensionEnvironment implements FfiConverter {
    public static final FfiConverterTypeExtensionEnvironment INSTANCE = new FfiConverterTypeExtensionEnvironment();

    private FfiConverterTypeExtensionEnvironment() {
    }

    public Long lower(ExtensionEnvironment value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // This type's handle method is named cloneHandle, not uniffiCloneHandle.
        return value.cloneHandle();
    }

    public ExtensionEnvironment lift(long value) {
        // No existing wrapper is reused; each lift returns a new object.
        return new ExtensionEnvironment(value);
    }

    @Override
    public ExtensionEnvironment read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(ExtensionEnvironment value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Fixed at 8 bytes because only the long handle is stored.
        return 8;
    }

    public void write(ExtensionEnvironment value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Every write goes through lower and so calls cloneHandle once.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(ExtensionEnvironment value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public ExtensionEnvironment liftFromRustBuffer(RustBuffer.ByValue value) {
        return (ExtensionEnvironment) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // Fails with ClassCastException for a value of any other type.
        return allocationSize_I7RO_PI((ExtensionEnvironment) value);
    }

    @Override
    public Object lift(Object value) {
        // Takes any Number and uses longValue, so the boxed handle's exact type does not matter.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((ExtensionEnvironment) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((ExtensionEnvironment) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((ExtensionEnvironment) value, buf);
    }
}
