/*
 * Passes FfmpegCommands objects across the boundary as a single 64-bit handle. lift wraps a long
 * in a new FfmpegCommands, and lower returns value.cloneHandle(). read and write carry that long
 * through the ByteBuffer, so allocationSize_I7RO_PI is a fixed 8 bytes. Each Object-typed override
 * casts its argument and delegates to the typed overload.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterTypeFfmpegCommands implements FfiConverter {
    public static final FfiConverterTypeFfmpegCommands INSTANCE = new FfiConverterTypeFfmpegCommands();

    private FfiConverterTypeFfmpegCommands() {
    }

    @Override
    public long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((FfmpegCommands) value);
    }

    @Override
    public Object lift(Object value) {
        // A null argument fails here with NullPointerException, and a non-Number argument fails
        // with ClassCastException, before any FfmpegCommands is built.
        return lift(((Number) value).longValue());
    }

    @Override
    public FfmpegCommands liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (FfmpegCommands) FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((FfmpegCommands) obj);
    }

    @Override
    public FfmpegCommands read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public void write(FfmpegCommands value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }

    public FfmpegCommands lift(long value) {
        return new FfmpegCommands(value);
    }

    public Long lower(FfmpegCommands value) {
        // write goes through this method, so every handle it puts in a buffer is the one returned
        // by cloneHandle.
        return value.cloneHandle();
    }

    public long allocationSize_I7RO_PI(FfmpegCommands value) {
        return 8L;
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(FfmpegCommands value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public Object lower(Object value) {
        return lower((FfmpegCommands) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((FfmpegCommands) value, buf);
    }
}
