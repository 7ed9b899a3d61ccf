/*
 * Implements many small, unrelated value functions behind one Kotlin Function1, and the variant
 * byte fixed at construction picks which one runs. invoke casts its argument to the type that variant
 * expects, so a wrong argument type fails with ClassCastException and a null usually fails with
 * NullPointerException from getClass. The variants reset download items, format bytes as hex,
 * describe throwables, build metadata strings, check JSON metadata flags and read download
 * progress through the UniFFI native binding. Any throwable, including a checked IOException,
 * leaves invoke unwrapped through sneakyThrow.
 */
package unnamed;

import android.content.Context;

import com.welvanor.backend.DownloadState;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.RecordLifter;
import com.welvanor.backend.RustBuffer;
import com.welvanor.backend.RustBufferOps;
import com.welvanor.backend.UniffiLib;
import com.sun.jna.Pointer;
import com.cyrodex.welvanor.DownloadService;
import com.welvanor.backend.DownloadProgressException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ByteTag implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke. Values 0 to 26 have their own cases, and any other value
     * negates an Integer argument.
     */
    public final byte variant;

    @Override
    public final Object invoke(Object value) {
        try {
            // defaultResult and none are the false and null results that several branches return.
            // Variant 24 also reuses none to hold its decoded string.
            boolean defaultResult = false;
            Object none = null;
            switch (this.variant) {
                // Variants 0, 11, 12 and 23 only check the argument's type and that it is non-null
                // before returning a fixed result.
                /* Left out of the build: an unidentified library's lambdas (Marker, Defaults), made only by DownloadWidgetHelpers.kt's unread keyZero..keyThree
                case (byte) 0:
                    ((Marker) value).getClass();
                    return Unit.INSTANCE;
                */

                /* Left out of the build: an unidentified library's lambdas (Marker, Defaults), made only by DownloadWidgetHelpers.kt's unread keyZero..keyThree
                case (byte) 1: {
                    StreamSupplier supplier = (StreamSupplier) value;
                    supplier.getClass();
                    supplier.run();
                    return Unit.INSTANCE;
                }
                */

                /* Left out of the build: an unidentified library's lambdas (Marker, Defaults), made only by DownloadWidgetHelpers.kt's unread keyZero..keyThree
                case (byte) 2: {
                    Result result = (Result) value;
                    List list = Defaults.LIST;
                    return Unit.INSTANCE;
                }
                */

                /* Left out of the build: an unidentified library's lambdas (Marker, Defaults), made only by DownloadWidgetHelpers.kt's unread keyZero..keyThree
                case (byte) 3: {
                    List list = Defaults.LIST;
                    return value;
                }
                */

                /* Left out of the build: an unidentified library
                   (its Outcome and TypedOutcome are in no file and no served library).
                case (byte) 4: {
                    // Returns the outcome only when it is a TypedOutcome, and null otherwise.
                    Outcome outcome = (Outcome) value;
                    return outcome instanceof TypedOutcome ? (TypedOutcome) outcome : none;
                }
                */

                case (byte) 5: {
                    // Variants 5 and 6 put an item back in the queued state, with zero progress
                    // and byte counts, an empty message and no result. Variant 7 does the same but
                    // sets the status to preparing.
                    DownloadItem item = (DownloadItem) value;
                    item.getClass();
                    item.status = "queued";
                    item.progress = 0.0;
                    item.bytesReceived = 0L;
                    item.bytesTotal = 0L;
                    item.error = "";
                    item.result = null;
                    return Unit.INSTANCE;
                }

                case (byte) 6: {
                    DownloadItem item = (DownloadItem) value;
                    item.getClass();
                    item.status = "queued";
                    item.progress = 0.0;
                    item.bytesReceived = 0L;
                    item.bytesTotal = 0L;
                    item.error = "";
                    item.result = null;
                    return Unit.INSTANCE;
                }

                case (byte) 7: {
                    DownloadItem item = (DownloadItem) value;
                    item.getClass();
                    item.status = "preparing";
                    item.progress = 0.0;
                    item.bytesReceived = 0L;
                    item.bytesTotal = 0L;
                    item.error = "";
                    item.result = null;
                    return Unit.INSTANCE;
                }

                /* Left out of the build: an unidentified library
                   (its FilePath is in no file and no served library).
                case (byte) 8: {
                    File file = (File) value;
                    file.getClass();
                    // Canonicalising resolves relative segments and links, so two paths that name
                    // the same file give equal text. It can throw IOException, which passes out
                    // unwrapped.
                    String absolutePath = file.getCanonicalFile().getAbsolutePath();
                    absolutePath.getClass();
                    return new FilePath(absolutePath);
                }
                */

                case (byte) 9: {
                    JSONObject object = (JSONObject) value;
                    object.getClass();
                    // When the tags could not be read and only filename-derived metadata exists,
                    // this branch throws instead of returning, so every normal return is true. A
                    // read error made only of spaces trims to empty and gets the generic message.
                    boolean fromFilename = object.optBoolean("metadataFromFilename", false);
                    if (fromFilename) {
                        String readError = object.optString("metadataReadError", "");
                        readError.getClass();
                        String message = kotlin.text.StringsKt.trim((CharSequence) readError).toString();
                        throw new IOException(message.length() == 0
                                ? "Audio tags unreadable; only filename-derived metadata available"
                                : "Audio metadata read failed: ".concat(message));
                    }
                    return !fromFilename;
                }
                case (byte) 10:
                    ((JSONObject) value).getClass();
                    return Boolean.TRUE;
                case (byte) 11:
                    ((String) value).getClass();
                    return Unit.INSTANCE;
                case (byte) 12:
                    ((String) value).getClass();
                    return Unit.INSTANCE;
                case (byte) 13: {
                    // Returns the cause, which may be null.
                    Throwable e = (Throwable) value;
                    e.getClass();
                    return e.getCause();
                }
                case (byte) 14: {
                    Throwable e = (Throwable) value;
                    e.getClass();
                    // Builds a short signature: the exception class name followed by at most two
                    // frames, for example java.io.IOException at a.B.c:12 at a.D.e. A frame
                    // reporting a zero or negative line number gets no line number.
                    StringBuilder builder = new StringBuilder(e.getClass().getName());
                    StackTraceElement[] stackTrace = e.getStackTrace();
                    stackTrace.getClass();
                    for (StackTraceElement element : ArraysKt.take(stackTrace, 2)) {
                        builder.append(" at " + element.getClassName() + "." + element.getMethodName());
                        if (element.getLineNumber() > 0) {
                            builder.append(":" + element.getLineNumber());
                        }
                    }
                    return builder.toString();
                }
                case (byte) 15: {
                    SourceEntry entry = (SourceEntry) value;
                    entry.getClass();
                    return entry.id;
                }
                /* Left out of the build: an unidentified library
                   (its ParameterKey is in no file and no served library).
                case (byte) 16: {
                    Map.Entry entry = (Map.Entry) value;
                    entry.getClass();
                    Object entryValue = entry.getValue();
                    // Byte-array values are listed element by element, joined with a comma and a
                    // space, because String.valueOf on an array shows only its type and hash. The
                    // line is indented two spaces and starts with the key's name.
                    String text = entryValue instanceof byte[]
                            ? ArrayExtensions.joinToString((byte[]) entryValue, ", ", null, 56)
                            : String.valueOf(entry.getValue());
                    return "  " + ((ParameterKey) entry.getKey()).name + " = " + text;
                }
                */
                case (byte) 17: {
                    // Formats a byte as two lowercase hex digits. For a negative Byte the
                    // Formatter uses the unsigned value, so -1 becomes ff, the same result variant
                    // 25 gives.
                    Object[] args = new Object[1];
                    Byte b = (Byte) value;
                    args[0] = b;
                    b.byteValue();
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case (byte) 18: {
                    String text = (String) value;
                    text.getClass();
                    // Flag 66 combines CASE_INSENSITIVE (2) and UNICODE_CASE (64), so find is true
                    // for text such as Decoder Failed that contains any of the four words in any
                    // case.
                    Pattern pattern = Pattern.compile("decoder|error|invalid|failed", 66);
                    pattern.getClass();
                    return pattern.matcher(text).find();
                }
                case (byte) 19: {
                    kotlin.text.MatchResult match = (kotlin.text.MatchResult) value;
                    match.getClass();
                    // Takes capture group 1 and parses it. When the match has no such group, the
                    // result is null.
                    String group = kotlin.collections.CollectionsKt.getOrNull(match.getGroupValues(), 1);
                    return group != null ? kotlin.text.StringsKt.toIntOrNull(group) : none;
                }

                case (byte) 20: {
                    SafPublisher publisher = SafPublisher.INSTANCE;
                    KeyValue pair = (KeyValue) value;
                    pair.getClass();
                    Object key = pair.key;
                    // Produces one -metadata option of the form key=value; only the value goes
                    // through escapeMetadata.
                    String escaped = SafPublisher.escapeMetadata((String) pair.value);
                    return "-metadata " + key + "=" + escaped;
                }

                case (byte) 21: {
                    Map.Entry entry = (Map.Entry) value;
                    entry.getClass();
                    Object key = entry.getKey();
                    key.getClass();
                    String name = (String) key;
                    Object entryValue = entry.getValue();
                    entryValue.getClass();
                    // Both key and value must be non-null Strings. The result is the key, a space,
                    // then the value.
                    return name + " " + (String) entryValue;
                }
                case (byte) 22:
                    ((String) value).getClass();
                    // Returns "?" for any non-null string.
                    return "?";
                case (byte) 23:
                    ((Context) value).getClass();
                    return kotlin.collections.CollectionsKt.emptyList();

                case (byte) 24: {
                    DownloadState state = (DownloadState) value;
                    state.getClass();
                    // Variant 24 asks the native library for the state's overall progress. The
                    // call counter keeps the native object alive while it is in use: it rises
                    // before the call and falls afterwards, and zero means the object is already
                    // destroyed.
                    CleanerHandle cleanable = state.cleanable;
                    AtomicLong callCounter = state.refCount;
                    long count;
                    // The loop retries when another thread changes the counter between get and
                    // compareAndSet. It refuses to start when the counter is zero or when
                    // incrementing would overflow.
                    do {
                        count = callCounter.get();
                        if (count == 0L) {
                            ErrorReporter.illegalState(DownloadState.class.getSimpleName()
                                    .concat(" object has already been destroyed"));
                            return none;
                        }
                        if (count == Long.MAX_VALUE) {
                            ErrorReporter.illegalState(DownloadState.class.getSimpleName().concat(" call counter would overflow"));
                            return none;
                        }
                    } while (!callCounter.compareAndSet(count, 1L + count));
                    RustBuffer.ByValue buffer;
                    try {
                        long handle = state.cloneHandle();
                        RecordLifter errorHandler = DownloadProgressException.ERROR_HANDLER;
                        Pointer status = RustCallHelper.allocateStatus();
                        buffer = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_downloadstate_all_progress(handle,
                                status);
                        // A non-zero first status byte signals a native error, which raiseError
                        // turns into an exception built from the error buffer.
                        if (status.getByte(0L) != 0) {
                            // raiseError always throws
                            NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                            throw null;
                        }
                    } finally {
                        // Runs whether or not the call failed. Whichever call brings the counter
                        // to zero releases the native object through the cleanable.
                        if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                            cleanable.release();
                        }
                    }
                    buffer.getClass();
                    try {
                        // Copies the returned buffer into a Java array and decodes it as UTF-8.
                        // The finally block frees the buffer even if decoding fails.
                        byte[] bytes = new byte[(int) buffer.len];
                        ByteBuffer byteBuffer = buffer.asByteBuffer();
                        byteBuffer.getClass();
                        byteBuffer.get(bytes);
                        none = new String(bytes, StandardCharsets.UTF_8);
                    } finally {
                        RustBuffer.Companion.getClass();
                        RustBufferOps.freeRustBuffer(buffer);
                    }
                    return none;
                }
                case (byte) 25:
                    return String.format("%02x",
                            Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) value).byteValue() & 0xff)}, 1));
                case (byte) 26:
                    // True only for null, and false for every other value.
                    return value == null ? true : defaultResult;
                default:
                    // Any variant above 26 negates an Integer; for example, 5 gives -5.
                    // Integer.MIN_VALUE comes back unchanged because negating it overflows.
                    return -((Integer) value).intValue();
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, so callers see its own type and not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    public ByteTag(byte b) {
        this.variant = b;
    }

    // Rethrows checked exceptions (such as IOException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
