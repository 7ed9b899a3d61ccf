/*
 * Wraps a native bridge object behind a reference-counted handle, and the constructor creates the
 * object and registers a cleaner. call sends a request string and a signal string and returns the
 * native reply as a string. nextEvent polls for an event string. Both methods take a call
 * reference, use a cloned handle and release the reference in a finally block. close drops the
 * starting reference, and the decrement that reaches zero frees the handle.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.BridgeException;
import kotlin.text.Charsets;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import unnamed.UniffiCleaner;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.RustCallHelper;
import unnamed.ErrorReporter;

public final class CastBridge implements AutoCloseable {
    public final AtomicBoolean wasDestroyed;
    public final AtomicLong callCounter;
    public final long handle;
    public final CleanerHandle cleanable;

    public CastBridge() {
        // Construction errors go through BridgeException.ERROR_HANDLER rather than the generic
        // handler that clone failures use.
        BridgeErrorLifter errorHandler = BridgeException.ERROR_HANDLER;
        Pointer status = RustCallHelper.allocateStatus();
        UniffiLib lib = UniffiLib.INSTANCE;
        long newHandle = lib.uniffi_welvanor_mobile_fn_constructor_castbridge_new(status);
        // The fields are assigned only after a zero status byte, so a failed construction
        // registers no cleaner.
        if (status.getByte(0L) != 0) {
            NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
            throw null;
        }
        wasDestroyed = new AtomicBoolean(false);
        callCounter = new AtomicLong(1L);
        this.handle = newHandle;
        UniffiCleaner cleaner = lib.getCLEANER$android_app_release();
        HandleCleaner cleanAction = new HandleCleaner(this.handle, (byte) 1);
        cleanable = ((CleanerRegistry) cleaner).register(this, cleanAction);
    }

    /**
     * Returns the native reply to requestJson and signal as a string; both arguments are lowered
     * through StringConverter before the call.
     */
    public final String call(String requestJson, String signal) {
        CleanerHandle cleanable = this.cleanable;
        // Take a call reference so the native handle is not freed during the call.
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long currentCount = callCounter.get();
            if (currentCount == 0L) {
                break;
            }
            if (currentCount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(CastBridge.class.getSimpleName().concat(" call counter would overflow"));
                return null;
            }
            // A successful compare-and-set claims a call reference. The loop retries if another
            // thread moved the count first, and exits once the count is zero, which means the
            // object was closed.
            if (callCounter.compareAndSet(currentCount, 1L + currentCount)) {
                RustBuffer.ByValue value;
                try {
                    long clonedHandle = uniffiCloneHandle();
                    BridgeErrorLifter errorHandler = BridgeException.ERROR_HANDLER;
                    Pointer status = RustCallHelper.allocateStatus();
                    value = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_castbridge_call(clonedHandle, FfiConverterString.INSTANCE.lower(requestJson), FfiConverterString.INSTANCE.lower(signal),
                            status);
                    if (status.getByte(0L) != 0) {
                        NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                        throw null;
                    }
                } finally {
                    // The reference is released before the reply is decoded, so decoding does not
                    // hold the handle open. If close ran in the meantime, this decrement frees the
                    // handle.
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.release();
                    }
                }
                try {
                    // Copies the reply out using its reported length and decodes it as UTF-8; the
                    // finally frees the native buffer even if the copy or decoding throws.
                    byte[] bs = new byte[(int) value.len];
                    ByteBuffer buffer = value.asByteBuffer();
                    buffer.get(bs);
                    return new String(bs, Charsets.UTF_8);
                } finally {
                    RustBufferOps.freeRustBuffer(value);
                }
            }
        }
        ErrorReporter.illegalState(CastBridge.class.getSimpleName().concat(" object has already been destroyed"));
        return null;
    }

    /**
     * Polls the native side for the next event, passing the fixed argument 1000, and returns
     * whatever OptionalStringConverter lifts from the reply buffer.
     */
    public final String nextEvent() {
        CleanerHandle cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long currentCount = callCounter.get();
            if (currentCount == 0L) {
                break;
            }
            if (currentCount == Long.MAX_VALUE) {
                ErrorReporter.illegalState(CastBridge.class.getSimpleName().concat(" call counter would overflow"));
                return null;
            }
            if (callCounter.compareAndSet(currentCount, 1L + currentCount)) {
                RustBuffer.ByValue value;
                try {
                    long clonedHandle = uniffiCloneHandle();
                    // Errors here use the generic handler, so any native error reply becomes an
                    // InternalException.
                    CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
                    Pointer status = RustCallHelper.allocateStatus();
                    value = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_castbridge_next_event(clonedHandle, 1000L, status);
                    if (status.getByte(0L) != 0) {
                        NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                        throw null;
                    }
                } finally {
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.release();
                    }
                }
                return FfiConverterOptionalString.INSTANCE.lift(value);
            }
        }
        ErrorReporter.illegalState(CastBridge.class.getSimpleName().concat(" object has already been destroyed"));
        return null;
    }

    /**
     * Only the first close sets wasDestroyed and drops the starting reference; later calls do
     * nothing. With no call in flight, the count reaches zero here and the handle is cleaned at
     * once.
     */
    @Override
    public final synchronized void close() {
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            CleanerHandle cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.release();
            }
        }
    }

    /**
     * Returns a new native handle to the same bridge for use by a single call; a zero handle
     * throws InternalException before native code is reached.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            Pointer status = RustCallHelper.allocateStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_castbridge(handle,
                    status);
            if (status.getByte(0L) != 0) {
                UniffiRustCallStatus callStatus = RustCallHelper.readStatus(status);
                NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, callStatus);
                throw null;
            }
            return clonedHandle;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Erasure makes the cast unchecked, so the throwable is rethrown unchanged, whether it is
     * checked or not.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
