/*
 * Moves values of one type across the native boundary: lift and lower convert to and from the
 * native form, read and write handle the value inside a RustBuffer, and allocationSize bounds
 * the bytes write needs.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface FfiConverter<KotlinType, FfiType> {
    KotlinType lift(FfiType value);

    FfiType lower(KotlinType value);

    KotlinType read(ByteBuffer buf);

    long allocationSize_I7RO_PI(KotlinType value);

    void write(KotlinType value, ByteBuffer buf);

    /** Writes the value into a new buffer of allocationSize bytes, whose len becomes the bytes written. */
    default RustBuffer.ByValue lowerIntoRustBuffer(KotlinType value) {
        RustBuffer.ByValue rbuf = RustBufferOps.allocRustBuffer(allocationSize_I7RO_PI(value));
        try {
            ByteBuffer buf = rbuf.data.getByteBuffer(0L, rbuf.capacity);
            buf.order(ByteOrder.BIG_ENDIAN);
            write(value, buf);
            rbuf.writeField("len", Long.valueOf(buf.position()));
            return rbuf;
        } catch (Throwable e) {
            RustBufferOps.freeRustBuffer(rbuf);
            throw e;
        }
    }

    /** Reads one value from the buffer, which must hold nothing more, and frees it. */
    default KotlinType liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        ByteBuffer buf = rbuf.asByteBuffer();
        try {
            KotlinType item = read(buf);
            if (buf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return item;
        } finally {
            RustBufferOps.freeRustBuffer(rbuf);
        }
    }
}
