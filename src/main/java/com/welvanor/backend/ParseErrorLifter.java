/*
 * Error lifter that passes each error buffer to ParseErrorConverter.
 */
package com.welvanor.backend;

public final class ParseErrorLifter implements ErrorLifter {
    @Override
    public final Object lift(RustBuffer.ByValue value) {
        return ParseErrorConverter.INSTANCE.lift(value);
    }
}
