/*
 * Exposes a native command object through three calls: looking up a command by id, marking a
 * command complete, and fetching the pending commands. Every call follows the same pattern. It
 * raises the wrapped handle's referenceCount in a compare-and-set loop, clones the native handle,
 * and calls a UniffiLib function with a fresh call-status pointer. It then lowers the count in a
 * finally block, releasing the cleaner when the count reaches zero. String results come back as
 * RustBuffers that are copied into Java strings and then freed.
 */
package unnamed;

import com.welvanor.backend.RustBuffer;
import com.welvanor.backend.UniffiLib;
import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no lifetime state of its own; the reference count and the cleaner live on the wrapped
 * handle and are shared with anything else holding that handle.
 */
public final class FfmpegCommands
        implements AutoCloseable {
    public final com.welvanor.backend.ExtensionManager errorConverter;
    public final com.welvanor.backend.FfmpegCommands handle;

    public FfmpegCommands(com.welvanor.backend.ExtensionManager errorConverter,
                          com.welvanor.backend.FfmpegCommands handle) {
        this.errorConverter = errorConverter;
        this.handle = handle;
    }

    /**
     * Returns true when the native lookup for commandId gives back a non-empty string. The id is
     * encoded to UTF-8 by hand here rather than through StringConverter. Malformed input, such as
     * an unpaired surrogate, makes encode throw CharacterCodingException, which reaches the caller
     * unchanged through sneakyThrow.
     */
    public final boolean hasCommand(String commandId) {
        try {
            com.welvanor.backend.FfmpegCommands handle = this.handle;
            CleanerHandle handler = handle.cleaner;
            AtomicLong count = handle.referenceCount;
            while (true) {
                long current = count.get();
                // A count of zero means the handle has already been destroyed, so no native call
                // is made.
                if (current == 0L) {
                    Preconditions.fail(
                            com.welvanor.backend.FfmpegCommands.class.getSimpleName().concat(" object has already been destroyed"));
                    return false;
                }
                // Refuses to step past Long.MAX_VALUE, so the counter cannot wrap to a negative
                // value.
                if (current == Long.MAX_VALUE) {
                    Preconditions.fail(
                            com.welvanor.backend.FfmpegCommands.class.getSimpleName().concat(" call counter would overflow"));
                    return false;
                }
                // compareAndSet fails if another thread changed the count between get and set; the
                // loop then rereads and retries, so each successful pass adds exactly one.
                if (count.compareAndSet(current, 1L + current)) {
                    Charset charset;
                    RustBuffer.ByValue str;
                    try {
                        long pointer = handle.cloneHandle();
                        com.welvanor.backend.CallErrorHandler errorHandler = com.welvanor.backend.CallErrorHandler.INSTANCE;
                        // Each call gets its own status block; its first byte being nonzero is how
                        // the native side signals an error.
                        Pointer call = RustCallHelper.allocateStatus();
                        UniffiLib uniffiLib = UniffiLib.INSTANCE;
                        charset = StandardCharsets.UTF_8;
                        CharsetEncoder encoder = charset.newEncoder();
                        encoder.onMalformedInput(CodingErrorAction.REPORT);
                        ByteBuffer buffer = encoder.encode(CharBuffer.wrap(commandId));
                        // The RustBuffer is sized by encoded bytes, not characters: "é" is one
                        // char but two UTF-8 bytes, so limit is 2.
                        long limit = buffer.limit();
                        var rustBuffer = com.welvanor.backend.RustBufferOps.allocRustBuffer(limit);
                        ByteBuffer allocation = rustBuffer.asByteBuffer();
                        allocation.put(buffer);
                        str = uniffiLib.uniffi_welvanor_mobile_fn_method_ffmpegcommands_get_command(pointer, rustBuffer, call);
                        // On a nonzero status byte, checkCallStatus turns the reported status into
                        // an exception through the backend error handler.
                        if (call.getByte(0L) != 0) {
                            com.welvanor.backend.NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(call));
                            throw null;
                        }
                    } finally {
                        // Runs even when the native call fails, so the increment above is always
                        // undone; whichever call brings the count to zero releases the cleaner.
                        if (count.decrementAndGet() == 0L && handler != null)
                            handler.release();
                    }

                    // A non-empty command string counts as present
                    CharSequence strToBool;
                    try {
                        // The returned buffer is freed here, in finally, after its bytes are
                        // copied out, so it is released even if copying throws; decoding uses the
                        // same UTF-8 charset as the encoding.
                        byte[] bytes = new byte[(int) str.len];
                        ByteBuffer bufferLocal = str.asByteBuffer();
                        bufferLocal.get(bytes);
                        strToBool = new String(bytes, charset);
                    } finally {
                        com.welvanor.backend.RustBufferOps.freeRustBuffer(str);
                    }
                    return strToBool.length() > 0;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks a command finished on the native side. The native argument order differs from this
     * method's: commandId first, then overwrite lowered to the byte 1 or 0, then inputPath and
     * outputPath. A zero count breaks out of the loop to the destroyed failure below.
     */
    public final void completeCommand(String commandId, String inputPath, String outputPath, boolean overwrite) {
        com.welvanor.backend.FfmpegCommands handle = this.handle;
        CleanerHandle handler = handle.cleaner;
        AtomicLong count = handle.referenceCount;
        while (true) {
            long current = count.get();
            if (current == 0L)
                break;
            // Same overflow guard as in hasCommand; nothing is sent to the native side in this
            // case.
            if (current == Long.MAX_VALUE) {
                Preconditions.fail(
                        com.welvanor.backend.FfmpegCommands.class.getSimpleName().concat(" call counter would overflow"));
                return;
            }
            if (count.compareAndSet(current, 1L + current)) {
                try {
                    long pointer = handle.cloneHandle();
                    com.welvanor.backend.CallErrorHandler errorHandler = com.welvanor.backend.CallErrorHandler.INSTANCE;
                    Pointer call = RustCallHelper.allocateStatus();
                    UniffiLib uniffiLib = UniffiLib.INSTANCE;
                    // Keep this argument order in step with the native signature, not with the
                    // Java parameter list.
                    uniffiLib.uniffi_welvanor_mobile_fn_method_ffmpegcommands_complete(pointer, com.welvanor.backend.FfiConverterString.INSTANCE.lower(commandId), overwrite?(byte) 1: (byte) 0,
                            com.welvanor.backend.FfiConverterString.INSTANCE.lower(inputPath), com.welvanor.backend.FfiConverterString.INSTANCE.lower(outputPath), call);
                    if (call.getByte(0L) != 0) {
                        com.welvanor.backend.NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(call));
                        throw null;
                    }
                } finally {
                    if (count.decrementAndGet() == 0L && handler != null)
                        handler.release();
                }
                // Returns after one successful pass; the loop repeats only when compareAndSet
                // loses a race.
                return;
            }
        }
        // Reached only after the count was seen as zero.
        Preconditions.fail(
                com.welvanor.backend.FfmpegCommands.class.getSimpleName().concat(" object has already been destroyed"));
    }

    @Override
    public final void close() {
        this.handle.close();
    }

    /**
     * Fetches the pending commands as a JSON array string and turns each valid entry into an
     * FfmpegCommand. Entries that are not objects, or whose command_id is missing or blank, are
     * dropped. A missing arguments array becomes an empty String array, and a missing output_path
     * becomes "". For example, [{"command_id":"a","arguments":["-i","x"]}, 7, {"command_id":" "}]
     * yields one FfmpegCommand("a", ["-i","x"], "").
     */
    public final ArrayList waitPendingCommands() {
        try {
            com.welvanor.backend.FfmpegCommands handle = this.handle;
            CleanerHandle handler = handle.cleaner;
            AtomicLong count = handle.referenceCount;
            while (true) {
                long current = count.get();
                if (current == 0L)
                    break;
                if (current == Long.MAX_VALUE) {
                    Preconditions.fail(
                            com.welvanor.backend.FfmpegCommands.class.getSimpleName().concat(" call counter would overflow"));
                    return null;
                }
                if (count.compareAndSet(current, 1L + current)) {
                    RustBuffer.ByValue str;
                    try {
                        long pointer = handle.cloneHandle();
                        com.welvanor.backend.CallErrorHandler errorHandler = com.welvanor.backend.CallErrorHandler.INSTANCE;
                        Pointer call = RustCallHelper.allocateStatus();
                        UniffiLib uniffiLib = UniffiLib.INSTANCE;
                        str = uniffiLib.uniffi_welvanor_mobile_fn_method_ffmpegcommands_wait_pending(pointer, (long) 1e3, call);
                        if (call.getByte(0L) != 0) {
                            com.welvanor.backend.NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(call));
                            throw null;
                        }
                    } finally {
                        if (count.decrementAndGet() == 0L && handler != null)
                            handler.release();
                    }

                    String strObject;
                    try {
                        // JSON parsing happens only after the reference count has been lowered, so
                        // the native object is not held while the list is built.
                        byte[] bytes = new byte[(int) str.len];
                        ByteBuffer buffer = str.asByteBuffer();
                        buffer.get(bytes);
                        strObject = new String(bytes, StandardCharsets.UTF_8);
                    } finally {
                        com.welvanor.backend.RustBufferOps.freeRustBuffer(str);
                    }
                    // A malformed string makes the JSONArray constructor throw JSONException,
                    // which is rethrown through sneakyThrow; "[]" gives an empty list.
                    JSONArray jsonArray = new JSONArray(strObject);
                    IntRange indexRange = RangesKt.until(0, jsonArray.length());
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = indexRange.iterator();
                    while (true) {
                        IntIterator intIterator = (IntIterator) iterator;
                        if (!intIterator.hasNext()) {
                            return arrayList;
                        }
                        // optJSONObject returns null for elements that are not objects, which
                        // leaves obj null and skips the entry.
                        JSONObject optJsonObj = jsonArray.optJSONObject(intIterator.nextInt());
                        Object obj = null;
                        if (optJsonObj != null) {
                            String string = optJsonObj.optString("command_id", "");
                            if (!StringsKt.isBlank(string)) {
                                JSONArray jSONArray = optJsonObj.optJSONArray("arguments");
                                int length = jSONArray != null ? jSONArray.length() : 0;
                                String[] strArr = new String[length];
                                for (int i = 0; i < length; i++) {
                                    // Each argument is read with a "" default, so the array holds
                                    // no null slots for missing elements.
                                    String string2 = jSONArray.optString(i, "");
                                    strArr[i] = string2;
                                }
                                String string3 = optJsonObj.optString("output_path", "");
                                obj = new FfmpegCommand(string, strArr, string3);
                            }
                        }
                        if (obj != null) {
                            arrayList.add(obj);
                        }
                    }
                }
            }
            // Reached only when the count was seen as zero before any native call.
            Preconditions.fail(
                    com.welvanor.backend.FfmpegCommands.class.getSimpleName().concat(" object has already been destroyed"));
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from encoding and JSON parsing without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
