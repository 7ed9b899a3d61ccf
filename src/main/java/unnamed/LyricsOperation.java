/*
 * Runs one of two lyrics calls into the native extension manager, chosen by the operation byte and
 * fed by string arguments from the map. Operation 0 embeds the given lyrics into a file and
 * returns the UTF-8 string the native side sends back. Every other value builds a track request,
 * fetches lyrics and saves them to an output path, then returns a fixed JSON success string. Both
 * branches take a reference on the manager's call counter before the native call and give it back
 * in a finally block. If the counter drops to zero, the cleaner handle is released. Any failure,
 * including checked ones, leaves through sneakyThrow.
 */
package unnamed;

import com.welvanor.backend.ExtensionErrorLifter;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.ExtensionSourceConverter;
import com.welvanor.backend.OptionalHandleConverter;
import com.welvanor.backend.RustBuffer;
import com.welvanor.backend.RustBufferOps;
import com.welvanor.backend.ExtensionManagerException;
import com.welvanor.backend.FfiConverterString;
import com.welvanor.backend.LyricsRequest;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.UniffiLib;
import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

public final class LyricsOperation implements Function1 {
    /**
     * Only 0 has its own branch; any other byte value runs the fetch-and-save branch.
     */
    public final byte operation;
    public final BackendHost converter;
    public final Map arguments;

    public LyricsOperation(BackendHost backendHost, Map map, byte b) {
        this.operation = b;
        this.converter = backendHost;
        this.arguments = map;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            OptionalHandleConverter handleConverter = OptionalHandleConverter.INSTANCE;
            switch (this.operation) {
                case 0: {
                    ExtensionManager extensionManager = (ExtensionManager) obj;
                    extensionManager.getClass();
                    // A missing file_path or lyrics argument becomes an empty string and is still
                    // passed on.
                    String str = BackendHelpers.getStringArgOrDefault("file_path", "", this.arguments);
                    this.converter.getClass();
                    String encodedPath = BackendHost.resolvePath(str);
                    String strLyrics = BackendHelpers.getStringArgOrDefault("lyrics", "", this.arguments);
                    CleanerHandle cleanerHandle = extensionManager.cleanable;
                    AtomicLong handle = extensionManager.callCount;
                    long j;
                    // Take a call reference unless the object is already destroyed
                    do {
                        // The value is read again on every retry. compareAndSet fails if another
                        // thread changed the counter in between; for example, after reading 3
                        // while another caller moves it to 4, the next pass reads 4 and tries to
                        // store 5.
                        j = handle.get();
                        if (j == 0) {
                            ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                    .concat(" object has already been destroyed"));
                            return null;
                        }
                        // Refuses to increment at Long.MAX_VALUE so the counter cannot wrap to a
                        // negative value.
                        if (j == Long.MAX_VALUE) {
                            ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                    .concat(" call counter would overflow"));
                            return null;
                        }
                    } while (!handle.compareAndSet(j, j + 1));
                    RustBuffer.ByValue byValue;
                    try {
                        // cloneHandle gives the native call its own handle to the manager.
                        long jCloneHandle = extensionManager.uniffiCloneHandle();
                        ExtensionErrorLifter extensionErrorLifter = ExtensionManagerException.ERROR_HANDLER;
                        Pointer callStatus = RustCallHelper.allocateStatus();
                        byValue = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionmanager_embed_lyrics_to_file(jCloneHandle,
                                FfiConverterString.INSTANCE.lower(encodedPath), FfiConverterString.INSTANCE.lower(strLyrics), handleConverter.lower(null), callStatus);
                        // A non-zero first status byte means the native call failed.
                        // throwCallError turns the error buffer into an exception, and throw null
                        // is reached only if it returns.
                        if (callStatus.getByte(0L) != 0) {
                            NativeCall.checkCallStatus(extensionErrorLifter, RustCallHelper.readStatus(callStatus));
                            throw null;
                        }
                    } finally {
                        // Runs even when the call fails, so every taken reference is returned. The
                        // caller that brings the count to zero releases the cleaner.
                        if (handle.decrementAndGet() == 0 && cleanerHandle != null) {
                            cleanerHandle.release();
                        }
                    }
                    byValue.getClass();
                    try {
                        // The native length is cast to int, and the copied bytes are decoded as
                        // UTF-8.
                        byte[] bArr = new byte[(int) byValue.len];
                        ByteBuffer byteBuffer = byValue.asByteBuffer();
                        byteBuffer.getClass();
                        byteBuffer.get(bArr);
                        return new String(bArr, Charsets.UTF_8);
                    } finally {
                        // The native buffer is freed in this finally block, so it is freed even if
                        // decoding throws.
                        RustBuffer.Companion.getClass();
                        RustBufferOps.freeRustBuffer(byValue);
                    }
                }
                default: {
                    ExtensionManager extensionManager2 = (ExtensionManager) obj;
                    extensionManager2.getClass();
                    // The track comes from the audio_file_path argument, while output_path is
                    // resolved the same way as file_path in operation 0.
                    LyricsRequest extensionSource = BackendHelpers.buildTrackRequest(this.converter, this.arguments, "audio_file_path");
                    String strS = BackendHost.resolvePath(BackendHelpers.getStringArgOrDefault("output_path", "", this.arguments));
                    CleanerHandle cleanerHandle2 = extensionManager2.cleanable;
                    AtomicLong handle2 = extensionManager2.callCount;
                    long j2;
                    do {
                        j2 = handle2.get();
                        if (j2 == 0) {
                            ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                    .concat(" object has already been destroyed"));
                            return null;
                        }
                        if (j2 == Long.MAX_VALUE) {
                            ErrorReporter.illegalState(ExtensionManager.class.getSimpleName()
                                    .concat(" call counter would overflow"));
                            return null;
                        }
                    } while (!handle2.compareAndSet(j2, j2 + 1));
                    try {
                        long jCloneHandle2 = extensionManager2.uniffiCloneHandle();
                        ExtensionErrorLifter extensionErrorLifter = ExtensionManagerException.ERROR_HANDLER;
                        Pointer callStatus = RustCallHelper.allocateStatus();
                        UniffiLib lib = UniffiLib.INSTANCE;
                        RustBuffer.ByValue sourceBuffer = ExtensionSourceConverter.INSTANCE.lower(extensionSource);
                        CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                        // With REPORT set, malformed input makes encode throw
                        // CharacterCodingException. That checked exception leaves through
                        // sneakyThrow.
                        encoder.onMalformedInput(CodingErrorAction.REPORT);
                        ByteBuffer encoded = encoder.encode(CharBuffer.wrap(strS));
                        encoded.getClass();
                        RustBufferOps companion = RustBuffer.Companion;
                        long length = encoded.limit();
                        companion.getClass();
                        // The native buffer is sized to the encoded byte count. For example, "a/é"
                        // takes 4 bytes because é needs two bytes in UTF-8.
                        RustBuffer.ByValue pathBuffer = RustBufferOps.allocRustBuffer(length);
                        ByteBuffer target = pathBuffer.asByteBuffer();
                        target.getClass();
                        target.put(encoded);
                        // This call's return value is not used; success is judged only from the
                        // status byte.
                        lib.uniffi_welvanor_mobile_fn_method_extensionmanager_fetch_and_save_lyrics(jCloneHandle2, sourceBuffer, pathBuffer,
                                handleConverter.lower(null), callStatus);
                        if (callStatus.getByte(0L) != 0) {
                            NativeCall.checkCallStatus(extensionErrorLifter, RustCallHelper.readStatus(callStatus));
                            throw null;
                        }
                    } finally {
                        if (handle2.decrementAndGet() == 0 && cleanerHandle2 != null) {
                            cleanerHandle2.release();
                        }
                    }
                    // This fixed string is returned only after the status check has passed.
                    return "{\"success\":true}";
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as encoding errors without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs. Callers write throw
        // sneakyThrow(...) so the compiler treats the statement as ending the method.
        throw (T) thrown;
    }
}
