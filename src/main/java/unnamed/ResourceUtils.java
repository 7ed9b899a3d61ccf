package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResourceUtils {

    // Return a newly created empty file, or null on failure.
    // Will be in the cache directory.
    /* Left out of the build: androidx.core (TypefaceCompatUtil)
    public static File createTempFile(Context context) {
        File tempDir = context.getCacheDir();
        if (tempDir == null) {
            return null;
        }
        // The process and thread ids in the prefix keep concurrent callers from racing for the
        // same names.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        // Give up after 100 tries, unlikely.
        for (int i = 0; i < 100; i++) {           
            File file = new File(tempDir, StringConcat.concat(i, prefix));
            try {
                // createNewFile succeeds only if the file did not exist, so an existing name moves
                // on to the next index.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // Ignore and try the next file.
            }
        }
        return null;
    }
    */

    // Map the given URI and return a MappedByteBuffer object with view on the file.
    // This method returns null if failed.
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // Both the descriptor and stream are closed on return; the mapping stays valid after the
        // channel is closed.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r", null /* cancellationSignal */)) {
            if (fd == null) {
                return null;
            }

            try (FileInputStream stream = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts SAF query results into document-detail JSON. Each bit set in {@code defaultsMask}
     * (2, 4, 8, 0x10) resets the matching argument to its default. Metadata fields are
     * {@link JSONObject#NULL} when the document does not exist or the value is missing.
     */
    public static JSONObject toDocumentMetadataJson(
            Boolean exists,
            boolean isMetadataUnavailable,
            Long size,
            Long modified,
            String mimeType,
            int defaultsMask) throws JSONException {
        // Bits are applied before the checks, so a defaulted isMetadataUnavailable cannot block
        // output.
        if ((defaultsMask & 2) != 0) {
            isMetadataUnavailable = false;
        }
        if ((defaultsMask & 4) != 0) {
            size = null;
        }
        if ((defaultsMask & 8) != 0) {
            modified = null;
        }
        if ((defaultsMask & 0x10) != 0) {
            mimeType = null;
        }
        // A null exists or unavailable metadata fails; the null return is reached only if the fail
        // call returns.
        if (exists == null || isMetadataUnavailable) {
            ErrorReporter.illegalState("SAF document metadata is unavailable");
            return null;
        }

        JSONObject json = new JSONObject();
        json.put("exists", exists.booleanValue());
        // A missing document reports null for every metadata field even when values were passed.
        if (!exists.booleanValue() || size == null) {
            json.put("size", JSONObject.NULL);
        } else {
            json.put("size", size);
        }

        if (!exists.booleanValue() || modified == null) {
            json.put("modified", JSONObject.NULL);
        } else {
            json.put("modified", modified);
        }

        if (!exists.booleanValue() || mimeType == null) {
            json.put("mime_type", JSONObject.NULL);
        } else {
            json.put("mime_type", mimeType);
        }
        return json;
    }

    // Reads a numeric system property, falling back to the default and enforcing the given range.
    /* Left out of the build: kotlinx.coroutines (systemProp)
    public static final long systemProperty(String name, long defaultValue, long min, long max) {
        int ignored = ox1.a;
        String value = null;
        try {
            // A SecurityException is treated like an absent property and yields the default.
            value = System.getProperty(name);
        } catch (SecurityException e) {}
        if (value == null) {
            return defaultValue;
        }
        Long parsed = yv1.x(value);
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + value + "'")
                    .toString());
        }
        long longValue = parsed;
        // Both bounds are inclusive; a value outside them throws instead of being clamped.
        if (min > longValue || longValue > max) {
            throw new IllegalStateException(("System property '" + name + "' should be in range " + min + ".." + max
                    + ", but is '" + longValue + "'").toString());
        }
        return longValue;
    }
    */

    // Bit 8 of defaultsMask selects Integer.MAX_VALUE as the upper bound.
    /* Left out of the build: kotlinx.coroutines (systemProp)
    public static int intSystemProperty(String name, int defaultValue, int defaultsMask) {
        // Without bit 8 the accepted range is 1..2097150; the default is not range-checked.
        return (int) systemProperty(name, defaultValue, 1L, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }
    */

    // Adds the 32-bit wrapped tick difference, scaled to microseconds, to the base time.
    /* Left out of the build: Media3 (Util, tick offsets)
    public static long offsetByTicks(long baseUs, long ticks, long startTicks, int ticksPerSecond) {
        String ignored = w42.a;
        // Masking to 32 bits keeps a counter wraparound positive: ticks 5 after start 0xFFFFFFFE
        // gives 7 ticks, and at 1000 ticks per second that adds 7000 us.
        return baseUs + w42.V(ticks - startTicks & 0xffffffffL, 1000000L, ticksPerSecond, RoundingMode.DOWN);
    }
    */

    /* Left out of the build: Kotlin stdlib (ranges, until)
    public static th0 until(int start, int end) {
        // An end of Integer.MIN_VALUE cannot be decremented without overflow, so the empty range
        // is returned.
        if (end <= Integer.MIN_VALUE) {
            th0 empty = th0.l;
            return th0.l;
        }
        // The end is exclusive; until(2, 5) covers 2, 3 and 4.
        return new th0(start, end - 1, 1);
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static String badPositionIndex(String desc, int index, int size) {
        if (index < 0) {
            return ib1.k(new Object[]{desc, index}, "%s (%s) must not be negative");
        }
        // Reached only when index is non-negative, so the index must be past size.
        if (size >= 0) {
            return ib1.k(new Object[]{desc, index, size}, "%s (%s) must not be greater than size (%s)");
        }
        CheckFailures.argument(StringConcat.concat(size, "negative size: "));
        return null;
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(int arg, String template, boolean expression) {
        if (expression) {
            return;
        }
        CheckFailures.argument(ib1.k(new Object[]{arg}, template));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(String message, boolean expression) {
        if (expression) {
            return;
        }
        CheckFailures.argument(message);
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(boolean expression) {
        if (expression) {
            return;
        }
        AssertFailures.argument();
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(boolean expression, String template, int arg1, int arg2) {
        if (expression) {
            return;
        }
        CheckFailures.argument(ib1.k(new Object[]{arg1, arg2}, template));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(boolean expression, String template, long arg) {
        if (expression) {
            return;
        }
        CheckFailures.argument(ib1.k(new Object[]{arg}, template));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(boolean expression, String template, long arg1, long arg2) {
        if (expression) {
            return;
        }
        CheckFailures.argument(ib1.k(new Object[]{arg1, arg2}, template));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(boolean expression, String template, Comparable arg) {
        if (expression) {
            return;
        }
        CheckFailures.argument(ib1.k(new Object[]{arg}, template));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkArgument(boolean expression, String template, Object arg1, Comparable arg2) {
        if (expression) {
            return;
        }
        CheckFailures.argument(ib1.k(new Object[]{arg1, arg2}, template));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                CheckFailures.argument(StringConcat.concat(size, "negative size: "));
                return;
            }
            message = ib1.k(new Object[]{"index", index, size}, "%s (%s) must be less than size (%s)");
        } else {
            message = ib1.k(new Object[]{"index", index}, "%s (%s) must not be negative");
        }
        throw new IndexOutOfBoundsException(message);
    }
    */

    public static void checkNotNull(Object reference) {
        // Throws NullPointerException on null through getClass.
        reference.getClass();
    }

    /* Left out of the build: Guava (Preconditions)
    public static void checkNotNull(Object reference, String message) {
        if (reference != null) {
            return;
        }
        StateFailures.nullReference(message);
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkPositionIndex(int index, int size) {
        if (index >= 0 && index <= size) {
            return;
        }
        IndexFailures.positionIndex(badPositionIndex("index", index, size));
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkPositionIndexes(int start, int end, int size) {
        // Start is checked first, then end, then their order, so the message names the first bound
        // that fails.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? ib1.k(new Object[]{Integer.valueOf(end), Integer.valueOf(start)},
                    "end index (%s) must not be less than start index (%s)") : badPositionIndex("end index", end, size)
                    : badPositionIndex("start index", start, size));
        }
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkState(String message, boolean expression) {
        if (expression) {
            return;
        }
        Logger.failState(message);
    }
    */

    /* Left out of the build: Guava (Preconditions)
    public static void checkState(boolean expression) {
        if (expression) {
            return;
        }
        StateFailures.state();
    }
    */

    public static double clampUnit(double value) {
        if (value < 0.0) {
            return 0.0;
        }
        if (value > 1.0) {
            return 1.0;
        }
        return value;
    }

    public static float coerceIn(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    // Coerces the value into 0..max.
    public static long coerceIn(long value, long max) {
        if (0L > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum 0.");
        }
        if (value < 0L) {
            return 0L;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static boolean copyToFile(File file, Resources resources, int id) {
        InputStream stream = null;
        try {
            stream = resources.openRawResource(id);
            return copyToFile(file, stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {}
            }
        }
    }

    public static boolean copyToFile(File file, InputStream stream) {
        // Disk writes are allowed for this copy only; the previous policy is restored in finally
        // even on failure.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        FileOutputStream output = null;
        try {
            // false truncates any existing content.
            output = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {}
            }
            StrictMode.setThreadPolicy(policy);
        }
    }

    // Counts the tracks that are currently excluded.
    /* Left out of the build: Media3 (DefaultLoadErrorHandlingPolicy fallback options)
    public static zo0 createFallbackOptions(h20 selection) {
        // One timestamp is shared so every track is judged at the same moment.
        long now = SystemClock.elapsedRealtime();
        int length = selection.length();
        int excluded = 0;
        for (int i = 0; i < length; i++) {
            if (selection.c(i, now)) {
                excluded++;
            }
        }
        return new zo0(1, 0, length, excluded);
    }
    */

    /* Left out of the build: lifecycle-viewmodel (SavedStateHandle)
    public static gl1 createHandle(Bundle restoredState, Bundle defaultState) {
        if (restoredState == null) {
            restoredState = defaultState;
        }
        // With no restored or default state the handle starts empty.
        if (restoredState == null) {
            gl1 handle = new gl1();
            oz empty = oz.i;
            handle.a = new ot(empty);
            return handle;
        }
        ClassLoader classLoader = gl1.class.getClassLoader();
        classLoader.getClass();
        // The class loader must be set before values are read so stored parcelables can be
        // unpacked.
        restoredState.setClassLoader(classLoader);
        int size = restoredState.size();
        xt0 values = new xt0(size);
        for (String key : restoredState.keySet()) {
            key.getClass();
            values.put(key, restoredState.get(key));
        }
        xt0 copy = ju0.v0(values);
        gl1 handle = new gl1();
        handle.a = new ot(copy);
        return handle;
    }
    */

    public void setActive(boolean active) {}

    /* Left out of the build: Media3 (SimpleSubtitleDecoder)
    public final l01 decode(m01 inputBuffer) {
        ByteBuffer data = inputBuffer.m;
        data.getClass();
        // Requires the whole backing array to be exposed from index 0 so the data can be read
        // through the array.
        checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
        return decode(inputBuffer, data);
    }
    */

    /* Left out of the build: protobuf (Utf8.Processor)
    public abstract String decodeUtf8(byte[] bytes, int index, int size) throws ni0;
    */

    public abstract int encodeUtf8(String text, byte[] bytes, int offset, int length);

    public abstract void start();

    public abstract int validateUtf8(byte[] bytes, int index, int limit);

    public abstract void setEnabled(boolean enabled);

    public abstract void stop();

    /* Left out of the build: Media3 (SimpleSubtitleDecoder)
    public abstract l01 decode(m01 inputBuffer, ByteBuffer data);
    */
}
