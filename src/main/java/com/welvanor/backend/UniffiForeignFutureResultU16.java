/*
 * Lays out a native result struct, a 16-bit short followed by a call status, in the FieldOrder
 * sequence JNA uses for memory. Every constructor ends in the two-argument one, which throws
 * NullPointerException through getClass() when callStatus is null. The masked constructor swaps in
 * defaults before that check runs. UniffiByValue repeats the same constructors for the form JNA
 * passes by value.
 */
package com.welvanor.backend;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU16 extends Structure {
   public short returnValue;
   public UniffiRustCallStatus.ByValue callStatus;

    // Each set bit in mask replaces the matching argument with its default value.
    public UniffiForeignFutureResultU16(short returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (short) 0 : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
    }

    public final void uniffiSetValue$android_app_release(UniffiForeignFutureResultU16 other) {
        other.getClass();
        this.returnValue = other.returnValue;
        // Only the reference is assigned, so both structures then share one status object.
        this.callStatus = other.callStatus;
    }

    public UniffiForeignFutureResultU16(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        callStatus.getClass();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultU16() {
        // Mask 3 sets both bits, so returnValue becomes short 0 and the null status becomes a
        // fresh one before the null check.
        this((short) 0, null, 3, null);
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU16 implements Structure.ByValue {
        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? (short) 0 : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
        }

        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
            callStatus.getClass();
        }

        public UniffiByValue() {
            this((short) 0, null, 3, null);
        }
    }
}
