/*
 * A byte buffer owned by the native library: capacity, the length in use and the data pointer.
 * Values cross the boundary by value (ByValue) and are read through a big-endian view of their
 * used bytes. Companion holds the allocation and freeing calls.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Structure.FieldOrder({"capacity", "len", "data"})
public class RustBuffer extends Structure {
    public static final RustBufferOps Companion = new RustBufferOps();

    public long capacity;
    public long len;
    public Pointer data;

    /** The used bytes, big-endian; null for a buffer without data. */
    public final ByteBuffer asByteBuffer() {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = data.getByteBuffer(0L, len);
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer;
    }

    public static class ByValue extends RustBuffer implements Structure.ByValue {
    }
}
