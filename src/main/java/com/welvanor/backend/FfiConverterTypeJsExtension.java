/*
 * Moves JsExtension objects across the boundary as a 64-bit handle. lift builds a new JsExtension
 * around a long, and lower returns value.uniffiCloneHandle(). read and write pass that long
 * through the ByteBuffer, so allocationSize_I7RO_PI is always 8. The Object-typed overrides cast
 * to JsExtension or Number and delegate to the typed methods.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterTypeJsExtension implements FfiConverter {
    public static final FfiConverterTypeJsExtension INSTANCE = new FfiConverterTypeJsExtension();

    private FfiConverterTypeJsExtension() {
    }

    @Override
    public long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((JsExtension) value);
    }

    @Override
    public Object lift(Object value) {
        // A boxed Integer or Long both work because of the Number cast, but null throws
        // NullPointerException and another type throws ClassCastException.
        return lift(((Number) value).longValue());
    }

    @Override
    public JsExtension liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (JsExtension) FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((JsExtension) obj);
    }

    @Override
    public JsExtension read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public void write(JsExtension value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }

    public JsExtension lift(long value) {
        return new JsExtension(value);
    }

    public Long lower(JsExtension value) {
        // write calls this, so each handle placed in a buffer comes from uniffiCloneHandle on the
        // value.
        return value.uniffiCloneHandle();
    }

    public long allocationSize_I7RO_PI(JsExtension value) {
        return 8L;
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(JsExtension value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public Object lower(Object value) {
        return lower((JsExtension) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((JsExtension) value, buf);
    }
}
