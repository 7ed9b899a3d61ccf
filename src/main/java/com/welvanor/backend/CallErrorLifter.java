/*
 * Null-checks the error buffer, then lifts it through NetworkErrorConverter.
 */
package com.welvanor.backend;

public final class CallErrorLifter implements ErrorLifter {
    @Override
    public final Object lift(RustBuffer.ByValue rbuf) {
        rbuf.getClass();
        return NetworkErrorConverter.INSTANCE.lift(rbuf);
    }
}
