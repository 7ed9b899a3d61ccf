/*
 * Lifts a failed call's error buffer into the JsExtensionException it holds.
 */
package com.welvanor.backend;

public final class StatusErrorHandler implements ErrorLifter {
    @Override
    public final Object lift(RustBuffer.ByValue value) {
        return FfiConverterTypeJsExtensionError.INSTANCE.lift(value);
    }
}
