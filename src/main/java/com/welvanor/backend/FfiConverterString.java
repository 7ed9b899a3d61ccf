/*
 * Strings cross the boundary as UTF-8. As an argument a string is a RustBuffer of its bytes alone;
 * inside a buffer it is a 4-byte length followed by the bytes.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

public final class FfiConverterString {
    public static final FfiConverterString INSTANCE = new FfiConverterString();

    private FfiConverterString() {
    }

    public String read(ByteBuffer buf) {
        byte[] bytes = new byte[buf.getInt()];
        buf.get(bytes);
        return new String(bytes, Charsets.UTF_8);
    }

    /** Malformed input (an unpaired surrogate) fails instead of being replaced. */
    private static ByteBuffer toUtf8(String value) {
        try {
            return Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT).encode(CharBuffer.wrap(value));
        } catch (CharacterCodingException e) {
            throw sneakyThrow(e);
        }
    }

    public RustBuffer.ByValue lower(String value) {
        ByteBuffer bytes = toUtf8(value);
        RustBuffer.ByValue rbuf = RustBufferOps.allocRustBuffer(bytes.limit());
        rbuf.asByteBuffer().put(bytes);
        return rbuf;
    }

    /** At most 3 bytes per UTF-16 unit, plus the length. */
    public long allocationSize_I7RO_PI(String value) {
        return 4L + (long) value.length() * 3L;
    }

    public void write(String value, ByteBuffer buf) {
        ByteBuffer bytes = toUtf8(value);
        buf.putInt(bytes.limit());
        buf.put(bytes);
    }

    // Lets the checked CharacterCodingException leave undeclared, as the Kotlin bindings do.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
