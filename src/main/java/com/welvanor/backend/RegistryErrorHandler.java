/*
 * Lifts a failed call's error buffer into the CancellationException it holds.
 */
package com.welvanor.backend;

public final class RegistryErrorHandler implements ErrorLifter {
    @Override
    public final Object lift(RustBuffer.ByValue value) {
        return FfiConverterTypeCancellationError.INSTANCE.lift(value);
    }
}
