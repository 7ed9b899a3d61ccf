/*
 * Lays out a native result struct, a RustBuffer followed by a call status, in the FieldOrder
 * sequence JNA uses for memory. Every constructor ends in the two-argument one, which throws
 * NullPointerException through getClass() when either argument is null. The masked constructor
 * swaps in defaults before those checks run. UniffiByValue repeats the same constructors for the
 * form JNA passes by value.
 */
package com.welvanor.backend;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultRustBuffer extends Structure {
   public RustBuffer.ByValue returnValue;
   public UniffiRustCallStatus.ByValue callStatus;

    // Each set bit in mask replaces the matching argument with its default value.
    public UniffiForeignFutureResultRustBuffer(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new RustBuffer.ByValue() : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
    }

    public final void uniffiSetValue$android_app_release(UniffiForeignFutureResultRustBuffer other) {
        other.getClass();
        this.returnValue = other.returnValue;
        // Both fields are assigned as references, so the two structures then share the same buffer
        // and status objects.
        this.callStatus = other.callStatus;
    }

    public UniffiForeignFutureResultRustBuffer(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        returnValue.getClass();
        callStatus.getClass();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultRustBuffer() {
        // Mask 3 sets both bits, so both nulls become fresh empty structures before the null
        // checks run.
        this(null, null, 3, null);
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultRustBuffer implements Structure.ByValue {
        public UniffiByValue(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? new RustBuffer.ByValue() : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
        }

        public UniffiByValue(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
            returnValue.getClass();
            callStatus.getClass();
        }

        public UniffiByValue() {
            this(null, null, 3, null);
        }
    }
}
