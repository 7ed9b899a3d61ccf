/*
 * Moves DownloadDirectoryScope objects across the boundary as a bare long handle. lower gets the
 * handle from uniffiCloneHandle, and lift turns a long back into a fresh DownloadDirectoryScope.
 * read and write carry the long through a ByteBuffer at a fixed 8 bytes. The overloads taking
 * Object cast and forward, so the raw FfiConverter interface reaches the typed code.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeDownloadDirectoryScope implements FfiConverter {
    public static final FfiConverterTypeDownloadDirectoryScope INSTANCE = new FfiConverterTypeDownloadDirectoryScope();

    private FfiConverterTypeDownloadDirectoryScope() {
    }

    public Long lower(DownloadDirectoryScope value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.uniffiCloneHandle();
    }

    public DownloadDirectoryScope lift(long value) {
        // No lookup or caching happens here; each call makes a new wrapper around the given
        // handle.
        return new DownloadDirectoryScope(value);
    }

    @Override
    public DownloadDirectoryScope read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Consumes exactly 8 bytes from the current buffer position.
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(DownloadDirectoryScope value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Always 8, matching the single putLong in write.
        return 8;
    }

    public void write(DownloadDirectoryScope value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Each write calls lower and so calls uniffiCloneHandle once.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(DownloadDirectoryScope value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DownloadDirectoryScope liftFromRustBuffer(RustBuffer.ByValue value) {
        return (DownloadDirectoryScope) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // Passing a different type here throws ClassCastException from the cast.
        return allocationSize_I7RO_PI((DownloadDirectoryScope) value);
    }

    @Override
    public Object lift(Object value) {
        // Accepts any Number, for example an Integer, and widens or narrows it with longValue.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((DownloadDirectoryScope) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((DownloadDirectoryScope) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((DownloadDirectoryScope) value, buf);
    }
}
