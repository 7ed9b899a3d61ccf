/*
 * Contract for turning a native error buffer into a Java error object.
 */
package com.welvanor.backend;

public interface ErrorLifter {
    Object lift(RustBuffer.ByValue errorBuffer);
}
