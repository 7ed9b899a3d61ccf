/*
 * Error lifter that delegates each error buffer to RecordExceptionConverter.
 */
package com.welvanor.backend;

public final class RecordLifter implements ErrorLifter {
    @Override
    public final Object lift(RustBuffer.ByValue value) {
        return FfiConverterTypeDownloadProgressError.INSTANCE.lift(value);
    }
}
