/*
 * Carries ExtensionManager objects across the boundary as a 64-bit handle. lower obtains the
 * handle through uniffiCloneHandle, and lift wraps a long in a new ExtensionManager. read and
 * write move the long through a ByteBuffer in a fixed 8 bytes. The overloads taking Object cast
 * and forward so the untyped FfiConverter interface reaches the typed code.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeExtensionManager implements FfiConverter {
    public static final FfiConverterTypeExtensionManager INSTANCE = new FfiConverterTypeExtensionManager();

    private FfiConverterTypeExtensionManager() {
    }

    public Long lower(ExtensionManager value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.uniffiCloneHandle();
    }

    public ExtensionManager lift(long value) {
        // A new ExtensionManager is built on each call, even for a repeated handle.
        return new ExtensionManager(value);
    }

    @Override
    public ExtensionManager read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Reads one long, advancing the buffer by 8 bytes.
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(ExtensionManager value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Eight bytes, matching the single long that write stores.
        return 8;
    }

    public void write(ExtensionManager value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Calls lower, so each write runs uniffiCloneHandle once.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(ExtensionManager value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public ExtensionManager liftFromRustBuffer(RustBuffer.ByValue value) {
        return (ExtensionManager) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // Any non-ExtensionManager argument throws ClassCastException here.
        return allocationSize_I7RO_PI((ExtensionManager) value);
    }

    @Override
    public Object lift(Object value) {
        // Accepts any Number and converts it with longValue.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((ExtensionManager) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((ExtensionManager) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((ExtensionManager) value, buf);
    }
}
