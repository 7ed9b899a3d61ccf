/*
 * Passes DownloadState objects across the boundary as a 64-bit handle. lower uses the object's
 * cloneHandle, and lift wraps a long in a new DownloadState. read and write carry that long
 * through a ByteBuffer in a fixed 8 bytes. The Object-typed members cast and forward to the typed
 * ones for the untyped FfiConverter interface.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeDownloadState implements FfiConverter {
    public static final FfiConverterTypeDownloadState INSTANCE = new FfiConverterTypeDownloadState();

    private FfiConverterTypeDownloadState() {
    }

    public Long lower(DownloadState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Unlike several sibling types, DownloadState exposes cloneHandle rather than
        // uniffiCloneHandle.
        return value.cloneHandle();
    }

    public DownloadState lift(long value) {
        // Each call creates a separate wrapper for the given long.
        return new DownloadState(value);
    }

    @Override
    public DownloadState read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(DownloadState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Constant 8, the width of one long.
        return 8;
    }

    public void write(DownloadState value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // cloneHandle is invoked through lower on each write.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(DownloadState value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DownloadState liftFromRustBuffer(RustBuffer.ByValue value) {
        return (DownloadState) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // Throws ClassCastException if the argument is not a DownloadState.
        return allocationSize_I7RO_PI((DownloadState) value);
    }

    @Override
    public Object lift(Object value) {
        // Accepts any Number and takes its longValue, so an Integer handle also works.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((DownloadState) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((DownloadState) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((DownloadState) value, buf);
    }
}
