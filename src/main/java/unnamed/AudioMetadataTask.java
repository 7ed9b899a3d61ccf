/*
 * Runs one native call on an ExtensionManager for a file path plus two further strings and returns
 * the decoded text result. Mode 0 canonicalizes the path through java.io.File and calls
 * read_audio_metadata; any other mode resolves the path through BackendHost and calls
 * rewrite_split_artist_tags. Both branches follow the same protocol: take a reference on the
 * manager's call counter, clone the handle, call with a status pointer, raise a lifted error on a
 * nonzero status, drop the reference, then copy the returned RustBuffer into a String and free it.
 * Checked exceptions escape unwrapped through rethrow.
 */
package unnamed;

import com.welvanor.backend.ExtensionErrorLifter;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.OptionalHandleConverter;
import com.welvanor.backend.RustBuffer;
import com.welvanor.backend.RustBufferOps;
import com.welvanor.backend.ExtensionManagerException;
import com.welvanor.backend.FfiConverterString;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.UniffiLib;
import com.sun.jna.Pointer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

public final class AudioMetadataTask implements Function1 {
    public final byte mode;
    public final String charset;
    public final String mimeType;
    public final String path;

    public AudioMetadataTask(String str, String str2, String str3, byte b) {
        this.mode = b;
        this.path = str;
        this.mimeType = str2;
        this.charset = str3;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Any nonzero mode selects the rewrite call; only zero selects the metadata read.
            if (mode != 0) {
                ExtensionManager extensionManager = (ExtensionManager) obj;
                extensionManager.getClass();
                BackendHost backendHost = BackendHost.instance;
                String path = this.path;
                String resolvedPath = BackendHost.resolvePath(path);
                String mimeType = this.mimeType;
                String charset = this.charset;
                CleanerHandle cleanable = extensionManager.cleanable;
                AtomicLong atomicLong = extensionManager.callCount;
                long calls;
                // The compare-and-set loop increments the counter only while it is above zero and
                // below Long.MAX_VALUE. A zero count marks a destroyed manager, so no native call
                // is made on it. If another thread changes the count first, the loop rereads and
                // retries.
                do {
                    calls = atomicLong.get();
                    if (calls == 0) {
                        ErrorReporter.illegalState(ExtensionManager.class.getSimpleName().concat(" object has already been destroyed"));
                        return null;
                    } else if (calls == Long.MAX_VALUE) {
                        ErrorReporter.illegalState(ExtensionManager.class.getSimpleName().concat(" call counter would overflow"));
                        return null;
                    }
                } while (!atomicLong.compareAndSet(calls, calls + 1));
                RustBuffer.ByValue rustBuffer;
                try {
                    long handle = extensionManager.uniffiCloneHandle();
                    ExtensionErrorLifter errorLifter = ExtensionManagerException.ERROR_HANDLER;
                    Pointer status = RustCallHelper.allocateStatus();
                    // The resolved path and both string fields are lowered to native form, and the
                    // trailing optional argument is always null here.
                    rustBuffer = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_rewrite_split_artist_tags(handle, FfiConverterString.INSTANCE.lower(resolvedPath), FfiConverterString.INSTANCE.lower(mimeType), FfiConverterString.INSTANCE.lower(charset), OptionalHandleConverter.INSTANCE.lower(null), status);
                    // A nonzero first status byte means the native side reported an error; its
                    // buffer is lifted through ExtensionManagerException.ERROR_HANDLER and thrown.
                    if (status.getByte(0L) != 0) {
                        NativeCall.checkCallStatus(errorLifter, RustCallHelper.readStatus(status));
                        // not reached: raise throws the lifted error
                        throw null;
                    }
                } finally {
                    // Runs whether the call returns or throws, dropping the reference taken above;
                    // the call that brings the count to zero releases the cleanable.
                    if (atomicLong.decrementAndGet() == 0 && cleanable != null) {
                        cleanable.release();
                    }
                }
                rustBuffer.getClass();
                String decoded;
                try {
                    // The buffer length is cast to int and exactly that many bytes are copied,
                    // e.g. len 12 gives a 12-byte array decoded with Charsets.UTF_8.
                    byte[] bytes = new byte[(int) rustBuffer.len];
                    ByteBuffer byteBuffer = rustBuffer.asByteBuffer();
                    byteBuffer.getClass();
                    byteBuffer.get(bytes);
                    decoded = new String(bytes, Charsets.UTF_8);
                } finally {
                    RustBuffer.Companion.getClass();
                    // Freeing sits in finally so the native buffer is returned even when decoding
                    // throws.
                    RustBufferOps.freeRustBuffer(rustBuffer);
                }
                return decoded;
            }
            ExtensionManager extensionManager2 = (ExtensionManager) obj;
            extensionManager2.getClass();
            // getCanonicalPath can throw IOException, which the outer catch passes through rethrow
            // unchanged.
            String canonicalPath = new File(this.path).getCanonicalPath();
            canonicalPath.getClass();
            String mimeType = this.mimeType;
            String charset = this.charset;
            CleanerHandle cleanable2 = extensionManager2.cleanable;
            AtomicLong atomicLong2 = extensionManager2.callCount;
            long calls2;
            do {
                calls2 = atomicLong2.get();
                if (calls2 == 0) {
                    ErrorReporter.illegalState(ExtensionManager.class.getSimpleName().concat(" object has already been destroyed"));
                    return null;
                } else if (calls2 == Long.MAX_VALUE) {
                    ErrorReporter.illegalState(ExtensionManager.class.getSimpleName().concat(" call counter would overflow"));
                    return null;
                }
            } while (!atomicLong2.compareAndSet(calls2, calls2 + 1));
            RustBuffer.ByValue rustBuffer2;
            try {
                long handle = extensionManager2.uniffiCloneHandle();
                ExtensionErrorLifter errorLifter = ExtensionManagerException.ERROR_HANDLER;
                Pointer status = RustCallHelper.allocateStatus();
                rustBuffer2 = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_read_audio_metadata(handle, FfiConverterString.INSTANCE.lower(canonicalPath), FfiConverterString.INSTANCE.lower(mimeType), FfiConverterString.INSTANCE.lower(charset), OptionalHandleConverter.INSTANCE.lower(null), status);
                if (status.getByte(0L) != 0) {
                    NativeCall.checkCallStatus(errorLifter, RustCallHelper.readStatus(status));
                    // not reached: raise throws the lifted error
                    throw null;
                }
            } finally {
                if (atomicLong2.decrementAndGet() == 0 && cleanable2 != null) {
                    cleanable2.release();
                }
            }
            rustBuffer2.getClass();
            String decoded2;
            try {
                byte[] bytes = new byte[(int) rustBuffer2.len];
                ByteBuffer byteBuffer = rustBuffer2.asByteBuffer();
                byteBuffer.getClass();
                byteBuffer.get(bytes);
                decoded2 = new String(bytes, Charsets.UTF_8);
            } finally {
                RustBuffer.Companion.getClass();
                RustBufferOps.freeRustBuffer(rustBuffer2);
            }
            return decoded2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
