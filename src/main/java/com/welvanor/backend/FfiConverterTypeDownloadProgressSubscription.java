/*
 * Carries DownloadProgressSubscription objects over the boundary as a 64-bit handle. lower takes
 * the handle from uniffiCloneHandle; lift and read go the other way, building a new
 * DownloadProgressSubscription from a long. Because only that long is stored,
 * allocationSize_I7RO_PI is a constant 8 and write is one putLong. The Object overloads cast their
 * argument and call the typed versions for the untyped FfiConverter interface.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FfiConverterTypeDownloadProgressSubscription implements FfiConverter {
    public static final FfiConverterTypeDownloadProgressSubscription INSTANCE = new FfiConverterTypeDownloadProgressSubscription();

    private FfiConverterTypeDownloadProgressSubscription() {
    }

    public Long lower(DownloadProgressSubscription value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.uniffiCloneHandle();
    }

    public DownloadProgressSubscription lift(long value) {
        // A new object is created for every handle passed in; equal handles do not share a
        // wrapper.
        return new DownloadProgressSubscription(value);
    }

    @Override
    public DownloadProgressSubscription read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Reads 8 bytes and advances the buffer position past them before lifting.
        return lift(buf.getLong());
    }

    public long allocationSize_I7RO_PI(DownloadProgressSubscription value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Eight bytes for the stored long, independent of the subscription's state.
        return 8;
    }

    public void write(DownloadProgressSubscription value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // lower is called here, so uniffiCloneHandle runs once per write.
        buf.putLong(lower(value).longValue());
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(DownloadProgressSubscription value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DownloadProgressSubscription liftFromRustBuffer(RustBuffer.ByValue value) {
        return (DownloadProgressSubscription) FfiConverter.super.liftFromRustBuffer(value);
    }

    // Untyped entry points of the raw interface, forwarding to the typed members.
    @Override
    public long allocationSize_I7RO_PI(Object value) {
        // An argument of any other class causes a ClassCastException at this cast.
        return allocationSize_I7RO_PI((DownloadProgressSubscription) value);
    }

    @Override
    public Object lift(Object value) {
        // Any Number is taken and converted with longValue; other argument types fail the cast.
        return lift(((Number) value).longValue());
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((DownloadProgressSubscription) value);
    }

    @Override
    public Object lower(Object value) {
        return lower((DownloadProgressSubscription) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((DownloadProgressSubscription) value, buf);
    }
}
