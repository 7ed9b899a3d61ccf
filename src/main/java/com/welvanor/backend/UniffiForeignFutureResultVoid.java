/*
 * Lays out a native struct that carries only a call status, for results with no value, with
 * callStatus as its single JNA field. Every constructor ends in the one-argument form, which
 * throws NullPointerException on a null status. UniffiByValue repeats these constructors for the
 * form JNA passes by value.
 */
package com.welvanor.backend;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder("callStatus")
public class UniffiForeignFutureResultVoid extends Structure {
   public UniffiRustCallStatus.ByValue callStatus;

    // A set bit 1 in mask replaces the argument with its default value.
    public UniffiForeignFutureResultVoid(UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
    }

    public final void uniffiSetValue$android_app_release(UniffiForeignFutureResultVoid other) {
        other.getClass();
        // The other structure's status object is shared here, not copied field by field.
        this.callStatus = other.callStatus;
    }

    public UniffiForeignFutureResultVoid(UniffiRustCallStatus.ByValue callStatus) {
        super();
        callStatus.getClass();
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultVoid() {
        // Mask 1 turns the null into a new status before the null check runs.
        this(null, 1, null);
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultVoid implements Structure.ByValue {
        public UniffiByValue(UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
        }

        public UniffiByValue(UniffiRustCallStatus.ByValue callStatus) {
            super(callStatus);
            callStatus.getClass();
        }

        public UniffiByValue() {
            this(null, 1, null);
        }
    }
}
