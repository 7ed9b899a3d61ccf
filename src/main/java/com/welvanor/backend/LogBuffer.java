/*
 * Wraps a native log buffer handle and forwards setEnabled, clear and getSince to the native
 * library. Each call first raises callCount, passes a clone of the handle from cloneHandle() to
 * the native function, checks the status byte, and lowers the count again in a finally block.
 * Whoever brings the count to zero, a call or close(), releases the cleanable. The count starts at
 * 1 for the object itself, so close() must run before the native side can be released once all
 * calls end. getSince also decodes and frees the buffer the native call returns.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import unnamed.HandleCleaner;
import com.welvanor.backend.LogException;
import unnamed.InternalException;
import unnamed.ErrorReporter;
import unnamed.RustCallHelper;
import kotlin.text.Charsets;

/**
 * Wrapper around the native log buffer object. Every call holds a reference,
 * so the native handle is only released once the last call and close() are done.
 */
public final class LogBuffer implements AutoCloseable {
    /**
     * Makes close() drop the object's own reference only once, however often close() is called.
     */
    public final AtomicBoolean closed;
    /**
     * Starts at 1 for the object's own reference, plus one per call in progress; 0 means the
     * native handle has been released and no new call may start.
     */
    public final AtomicLong callCount;
    public final CleanerHandle cleanable;
    public final long handle;

    public LogBuffer(long handle) {
        this.closed = new AtomicBoolean(false);
        this.callCount = new AtomicLong(1L);

        this.handle = handle;
        // Registers this object with the library's cleaner registry; the returned handle's
        // release() is what runs when the count reaches zero.
        this.cleanable = ((CleanerRegistry) UniffiLib.INSTANCE.getCLEANER$android_app_release())
                .register(this, new HandleCleaner(handle, (byte) 10));
    }

    /**
     * Asks the native side for a new handle to the same buffer; each wrapped method passes this
     * clone, not the field itself, to its native function.
     */
    public final long cloneHandle() {
        long handle = this.handle;
        // A zero handle means the object has no native counterpart, so no native call is
        // attempted.
        if (handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
        }

        Pointer callStatusPtr = RustCallHelper.allocateStatus();
        long result =
                UniffiLib.INSTANCE
                        .uniffi_welvanor_mobile_fn_clone_logbuffer(
                                handle, callStatusPtr);

        // A nonzero first status byte marks failure; checkCallStatus then throws, so result is
        // returned only on success.
        if (callStatusPtr.getByte(0L) != 0) {
            NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(callStatusPtr));
        }
        return result;
    }

    public final void setEnabled(boolean enabled) {
        CleanerHandle cleanable = this.cleanable;
        AtomicLong counter = this.callCount;
        // The compare-and-set loop raises the count only if no other thread changed it in between,
        // so a concurrent close() cannot release the handle while this call starts. For example,
        // count 1 is raised to 2 here, the finally block lowers it to 1, and close() then lowers
        // it to 0 and releases.
        while (true) {
            long value = counter.get();
            // Zero means close() and every call have finished and the handle is gone, so the error
            // is reported and nothing is called.
            if (value == 0L) {
                ErrorReporter.illegalState(LogBuffer.class.getSimpleName().concat(" object has already been destroyed"));
                return;
            }
            if (value == Long.MAX_VALUE) {
                ErrorReporter.illegalState(LogBuffer.class.getSimpleName().concat(" call counter would overflow"));
                return;
            }
            if (counter.compareAndSet(value, 1L + value)) {
                break;
            }
        }
        try {
            long handle = cloneHandle();

            CallErrorLifter errorLifter = LogException.ERROR_HANDLER;
            Pointer callStatusPtr = RustCallHelper.allocateStatus();
            UniffiLib.INSTANCE
                    .uniffi_welvanor_mobile_fn_method_logbuffer_set_enabled(
                            handle, enabled ? (byte) 1 : (byte) 0, callStatusPtr);

            if (callStatusPtr.getByte(0L) != 0) {
                NativeCall.checkCallStatus(errorLifter, RustCallHelper.readStatus(callStatusPtr));
            }
        } finally {
            // Runs even when the native call throws; if close() ran while this call was in
            // progress (2 → 1), this decrement reaches 0 and releases here.
            if (counter.decrementAndGet() == 0L && cleanable != null) {
                cleanable.release();
            }
        }
    }

    public final void clear() {
        CleanerHandle cleanable = this.cleanable;
        AtomicLong counter = this.callCount;
        while (true) {
            long value = counter.get();
            if (value == 0L) {
                ErrorReporter.illegalState(LogBuffer.class.getSimpleName().concat(" object has already been destroyed"));
                return;
            }
            if (value == Long.MAX_VALUE) {
                ErrorReporter.illegalState(LogBuffer.class.getSimpleName().concat(" call counter would overflow"));
                return;
            }
            if (counter.compareAndSet(value, 1L + value)) {
                break;
            }
        }
        try {
            long handle = cloneHandle();

            CallErrorLifter errorLifter = LogException.ERROR_HANDLER;
            Pointer callStatusPtr = RustCallHelper.allocateStatus();
            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_logbuffer_clear(handle, callStatusPtr);

            if (callStatusPtr.getByte(0L) != 0) {
                NativeCall.checkCallStatus(errorLifter, RustCallHelper.readStatus(callStatusPtr));
            }
        } finally {
            if (counter.decrementAndGet() == 0L && cleanable != null) {
                cleanable.release();
            }
        }
    }

    public final String getSince(long cursor) {
        CleanerHandle cleanable = this.cleanable;
        AtomicLong counter = this.callCount;
        while (true) {
            long value = counter.get();
            if (value == 0L) {
                ErrorReporter.illegalState(LogBuffer.class.getSimpleName().concat(" object has already been destroyed"));
                // A destroyed or saturated object yields null instead of a string.
                return null;
            }
            if (value == Long.MAX_VALUE) {
                ErrorReporter.illegalState(LogBuffer.class.getSimpleName().concat(" call counter would overflow"));
                return null;
            }
            if (counter.compareAndSet(value, 1L + value)) {
                break;
            }
        }
        RustBuffer.ByValue result;
        try {
            long handle = cloneHandle();

            CallErrorLifter errorLifter = LogException.ERROR_HANDLER;
            Pointer callStatusPtr = RustCallHelper.allocateStatus();
            result =
                    UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_logbuffer_since(
                            handle, cursor, callStatusPtr);

            if (callStatusPtr.getByte(0L) != 0) {
                NativeCall.checkCallStatus(errorLifter, RustCallHelper.readStatus(callStatusPtr));
            }
        } finally {
            if (counter.decrementAndGet() == 0L && cleanable != null) {
                cleanable.release();
            }
        }
        // Decoding runs after the reference is released, and the returned buffer is freed in
        // finally even if decoding fails.
        try {
            // The native length sizes the array, so the whole buffer is copied out and decoded
            // with hr.a.
            byte[] data = new byte[(int) result.len];
            ByteBuffer byteBuffer = result.asByteBuffer();
            byteBuffer.get(data);
            return new String(data, Charsets.UTF_8);
        } finally {
            RustBuffer.Companion.getClass();
            RustBufferOps.freeRustBuffer(result);
        }
    }

    @Override
    public final synchronized void close() {
        // Only the first close() lowers the count; if calls are still running, the count stays
        // above zero and the last call releases instead.
        if (closed.compareAndSet(false, true) && callCount.decrementAndGet() == 0L) {
            CleanerHandle cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.release();
            }
        }
    }
}
