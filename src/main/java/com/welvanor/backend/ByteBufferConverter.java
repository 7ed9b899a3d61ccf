/*
 * Defines how a value moves between Java and a native RustBuffer. Implementors supply read, write
 * and allocationSize, and the two default methods wrap them with allocation, length bookkeeping
 * and freeing.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface ByteBufferConverter {

    default Object liftBuffer(RustBuffer.ByValue readReturn) {
        ByteBuffer buf = readReturn.asByteBuffer();

        Object result;
        try {
            result = this.read(buf);
            // Leftover bytes mean read and the native encoding disagree on the layout, so the lift
            // fails rather than return a partial value; the finally frees the buffer either way.
            if (buf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
        } finally {
            RustBufferOps.freeRustBuffer(readReturn);
        }

        return result;
    }

    default RustBuffer.ByValue lowerBuffer(Object value) {
        // allocationSize must be an upper bound: a TextPair of "ab" and null reserves 11 bytes,
        // write uses 7, and len records 7.
        RustBuffer.ByValue lowerOutput = RustBufferOps.allocRustBuffer(this.allocationSize(value));

        RustBuffer.ByValue result;
        try {
            Pointer pointerVal = lowerOutput.data;
            ByteBuffer buffer = pointerVal.getByteBuffer(0L, lowerOutput.capacity);
            buffer.order(ByteOrder.BIG_ENDIAN);
            this.write(value, buffer);
            // record how many bytes were actually written
            lowerOutput.writeField("len", Long.valueOf(buffer.position()));
            result = lowerOutput;
        } catch (Throwable e) {
            // Frees the buffer on any failure, including an overflow from an allocationSize that
            // was too small, before rethrowing.
            RustBufferOps.freeRustBuffer(lowerOutput);
            throw e;
        }

        return result;
    }

    Object read(ByteBuffer buf);

    long allocationSize(Object value);

    void write(Object value, ByteBuffer buf);
}
