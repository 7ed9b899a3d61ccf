/*
 * Error lifter that hands every error buffer to BridgeExceptionConverter.
 */
package com.welvanor.backend;

public final class BridgeErrorLifter implements ErrorLifter {
    @Override
    public final Object lift(RustBuffer.ByValue value) {
        return BridgeExceptionConverter.INSTANCE.lift(value);
    }
}
