/*
 * Holds shared native-call helpers: choosing the library name, running the data job, and turning a
 * failed call status into a thrown exception. Each native call allocates a status, and
 * checkCallStatus is invoked only when that status's first byte is nonzero.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;

import com.welvanor.backend.RequestLease;
import unnamed.InternalException;
import com.welvanor.backend.NativeDataJobException;
import unnamed.RustCallHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class NativeCall {
    public static final synchronized String getLibraryName() {
        // A system property may name another library; otherwise the default name is used.
        String lib = System.getProperty("uniffi.component.welvanor_mobile.libraryOverride");
        return (lib != null) ? lib : "welvanor_mobile";
    }

    public static final String runNativeDataJob(String envHandle, byte[] request, RequestLease cancelHandle) {
        RegistryErrorLifter errorLifter = NativeDataJobException.ERROR_HANDLER;
        Pointer callStatusPtr = RustCallHelper.allocateStatus();
        // The string, the byte array and the optional token are lowered into native form before
        // the call.
        RustBuffer.ByValue result =
                UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_run_native_data_job(
                        FfiConverterString.INSTANCE.lower(envHandle), FfiConverterByteArray.INSTANCE.lower(request), OptionalHandleConverter.INSTANCE.lowerBuffer(cancelHandle), callStatusPtr);

        if (callStatusPtr.getByte(0L) != 0) {
            checkCallStatus(errorLifter, RustCallHelper.readStatus(callStatusPtr));
        }
        // Reached only on success; the result buffer is decoded with hr.a and freed in finally,
        // even if decoding throws.
        try {
            byte[] data = new byte[(int) result.len];
            ByteBuffer byteBuffer = result.asByteBuffer();
            byteBuffer.get(data);
            return new String(data, Charsets.UTF_8);
        } finally {
            RustBuffer.Companion.getClass();
            RustBufferOps.freeRustBuffer(result);
        }
    }

    /** Always throws: the lifted error, a Rust panic or an unknown status. */
    public static final void checkCallStatus(ErrorLifter errorLifter, UniffiRustCallStatus status) {
        // The error case is checked first: the lifter turns the error buffer into a throwable,
        // which is thrown unchanged even if it is a checked exception.
        if (status.isError()) {
            RustBuffer.ByValue errorBuf = status.error_buf;
            throw sneakyThrow((Throwable) errorLifter.lift(errorBuf));
        }
        if (status.isPanic()) {
            // A panic carries its message in the error buffer when that buffer is non-empty, and
            // the buffer is freed before the exception leaves.
            if (status.error_buf.len > 0) {
                RustBuffer.ByValue nativeError = status.error_buf;
                nativeError.getClass();
                try {
                    byte[] data = new byte[(int) nativeError.len];
                    ByteBuffer byteBuffer = nativeError.asByteBuffer();
                    byteBuffer.getClass();
                    byteBuffer.get(data);
                    throw new InternalException(new String(data, Charsets.UTF_8));
                } finally {
                    RustBuffer.Companion.getClass();
                    RustBufferOps.freeRustBuffer(nativeError);
                }
            }
            throw new InternalException("Rust panic");
        }
        throw new InternalException(Intrinsics.stringPlus("Unknown rust call status: ", status.code));
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable leaves as it is; the RuntimeException
        // return type only lets callers write throw, and the method never returns.
        throw (T) thrown;
    }
}
