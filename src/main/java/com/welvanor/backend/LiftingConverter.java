/*
 * A converter whose native form is a RustBuffer: lifting reads the value out of the buffer and
 * frees it, lowering writes the value into a new buffer.
 */
package com.welvanor.backend;

public interface LiftingConverter extends ByteBufferConverter {
    default Object lift(RustBuffer.ByValue value) {
        return liftBuffer(value);
    }

    default RustBuffer.ByValue lower(Object value) {
        return lowerBuffer(value);
    }
}
