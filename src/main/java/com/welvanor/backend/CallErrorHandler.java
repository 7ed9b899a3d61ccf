/*
 * Frees an unexpected error buffer without reading it and returns, without throwing, an
 * InternalException that reports an unexpected call error.
 */
package com.welvanor.backend;

import unnamed.InternalException;

public final class CallErrorHandler implements ErrorLifter {
    public static final CallErrorHandler INSTANCE = new CallErrorHandler();

    @Override
    public final Object lift(RustBuffer.ByValue value) {
        RustBufferOps.freeRustBuffer(value);
        return new InternalException("Unexpected CALL_ERROR");
    }
}
