/*
 * Carries LogBuffer objects across the boundary as a single 64-bit handle. lift creates a
 * LogBuffer from a long, and lower returns value.cloneHandle(). read and write move that long
 * through the ByteBuffer, which fixes allocationSize_I7RO_PI at 8 bytes. The Object-typed
 * overrides cast and then call the LogBuffer-typed overloads.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLogBuffer implements FfiConverter {
    public static final FfiConverterTypeLogBuffer INSTANCE = new FfiConverterTypeLogBuffer();

    private FfiConverterTypeLogBuffer() {
    }

    @Override
    public long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((LogBuffer) value);
    }

    @Override
    public Object lift(Object value) {
        // Any Number is accepted through longValue, while null throws NullPointerException and a
        // non-Number throws ClassCastException.
        return lift(((Number) value).longValue());
    }

    @Override
    public LogBuffer liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (LogBuffer) FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((LogBuffer) obj);
    }

    @Override
    public LogBuffer read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public void write(LogBuffer value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }

    public LogBuffer lift(long value) {
        return new LogBuffer(value);
    }

    public Long lower(LogBuffer value) {
        // write relies on this method, so the long it puts in a buffer is whatever cloneHandle
        // returns for that LogBuffer.
        return value.cloneHandle();
    }

    public long allocationSize_I7RO_PI(LogBuffer value) {
        return 8L;
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(LogBuffer value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public Object lower(Object value) {
        return lower((LogBuffer) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((LogBuffer) value, buf);
    }
}
