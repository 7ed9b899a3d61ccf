/*
 * Converts the JsExtensionException family to and from the byte form used across the native
 * boundary, as a four-byte variant tag. Each tag from 1 to 15 maps to one exception class. write
 * emits only the tag, and allocationSize reports those 4 bytes. read expects the tag to be followed
 * by a length-prefixed UTF-8 message and builds the matching exception with it. The tag numbers in
 * write and the cases in read form one table and must be changed together.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.text.Charsets;
import com.welvanor.backend.JsExtensionException;
import com.welvanor.backend.JsExtensionException.Closed;
import com.welvanor.backend.JsExtensionException.Storage;
import com.welvanor.backend.JsExtensionException.Manifest;
import com.welvanor.backend.JsExtensionException.Gate;
import com.welvanor.backend.JsExtensionException.Auth;
import com.welvanor.backend.JsExtensionException.Busy;
import com.welvanor.backend.JsExtensionException.Timeout;
import com.welvanor.backend.JsExtensionException.Cancelled;
import com.welvanor.backend.JsExtensionException.NotRegistered;
import com.welvanor.backend.JsExtensionException.InvalidInput;
import com.welvanor.backend.JsExtensionException.Script;
import com.welvanor.backend.JsExtensionException.EnvironmentClosed;
import com.welvanor.backend.JsExtensionException.Network;
import unnamed.InternalErrors;
import com.welvanor.backend.JsExtensionException.MissingFunction;
import com.welvanor.backend.JsExtensionException.Index;
import kotlin.NoWhenBranchMatchedException;

public final class JsExtensionErrorConverter implements LiftingConverter {
    /**
     * A single shared instance; the converter keeps no state of its own.
     */
    public static final JsExtensionErrorConverter INSTANCE = new JsExtensionErrorConverter();
    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (JsExtensionException) LiftingConverter.super.lift(byValue);
    }

    @Override
    public final Object liftBuffer(RustBuffer.ByValue byValue) {
        return (JsExtensionException) LiftingConverter.super.liftBuffer(byValue);
    }

    @Override
    public long allocationSize(Object value) {
        ((JsExtensionException) value).getClass();
        return 4L;
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        ((JsExtensionException) value).getClass();
        if ((value instanceof Closed)) {
            buf.putInt(1);
        } else if ((value instanceof Busy)) {
            buf.putInt(2);
        } else if ((value instanceof Timeout)) {
            buf.putInt(3);
        } else if ((value instanceof Cancelled)) {
            buf.putInt(4);
        } else if ((value instanceof NotRegistered)) {
            buf.putInt(5);
        } else if ((value instanceof MissingFunction)) {
            buf.putInt(6);
        } else if ((value instanceof InvalidInput)) {
            buf.putInt(7);
        } else if ((value instanceof Script)) {
            buf.putInt(8);
        } else if ((value instanceof EnvironmentClosed)) {
            buf.putInt(9);
        } else if ((value instanceof Storage)) {
            buf.putInt(10);
        } else if ((value instanceof Manifest)) {
            buf.putInt(11);
        } else if ((value instanceof Gate)) {
            buf.putInt(12);
        } else if ((value instanceof Network)) {
            buf.putInt(13);
        } else if ((value instanceof Auth)) {
            buf.putInt(14);
        } else if ((value instanceof Index)) {
            buf.putInt(15);
        } else {
            // A value that is a JsExtensionException but none of the 15 listed classes cannot be
            // encoded and raises ParcelableException.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public Object read(ByteBuffer buf) {
        switch (buf.getInt()) {
            case 1:
                // The length prefix sizes the array exactly. A negative length fails array
                // creation, and a length longer than the bytes remaining makes buf.get throw
                // BufferUnderflowException.
                byte[] msgBytes = new byte[buf.getInt()];
                buf.get(msgBytes);
                return new Closed(new String(msgBytes, Charsets.UTF_8));
            case 2:
                byte[] msgBytes2 = new byte[buf.getInt()];
                buf.get(msgBytes2);
                return new Busy(new String(msgBytes2, Charsets.UTF_8));
            case 3:
                byte[] msgBytes3 = new byte[buf.getInt()];
                buf.get(msgBytes3);
                return new Timeout(new String(msgBytes3, Charsets.UTF_8));
            case 4:
                byte[] msgBytes4 = new byte[buf.getInt()];
                buf.get(msgBytes4);
                return new Cancelled(new String(msgBytes4, Charsets.UTF_8));
            case 5:
                byte[] msgBytes5 = new byte[buf.getInt()];
                buf.get(msgBytes5);
                return new NotRegistered(new String(msgBytes5, Charsets.UTF_8));
            case 6:
                byte[] msgBytes6 = new byte[buf.getInt()];
                buf.get(msgBytes6);
                return new MissingFunction(new String(msgBytes6, Charsets.UTF_8));
            case 7:
                byte[] msgBytes7 = new byte[buf.getInt()];
                buf.get(msgBytes7);
                return new InvalidInput(new String(msgBytes7, Charsets.UTF_8));
            case 8:
                byte[] msgBytes8 = new byte[buf.getInt()];
                buf.get(msgBytes8);
                return new Script(new String(msgBytes8, Charsets.UTF_8));
            case 9:
                byte[] msgBytes9 = new byte[buf.getInt()];
                buf.get(msgBytes9);
                return new EnvironmentClosed(new String(msgBytes9, Charsets.UTF_8));
            case 10:
                byte[] msgBytes10 = new byte[buf.getInt()];
                buf.get(msgBytes10);
                return new Storage(new String(msgBytes10, Charsets.UTF_8));
            case 11:
                byte[] msgBytes11 = new byte[buf.getInt()];
                buf.get(msgBytes11);
                return new Manifest(new String(msgBytes11, Charsets.UTF_8));
            case 12:
                byte[] msgBytes12 = new byte[buf.getInt()];
                buf.get(msgBytes12);
                return new Gate(new String(msgBytes12, Charsets.UTF_8));
            case 13:
                byte[] msgBytes13 = new byte[buf.getInt()];
                buf.get(msgBytes13);
                return new Network(new String(msgBytes13, Charsets.UTF_8));
            case 14:
                byte[] msgBytes14 = new byte[buf.getInt()];
                buf.get(msgBytes14);
                return new Auth(new String(msgBytes14, Charsets.UTF_8));
            case 15:
                byte[] msgBytes15 = new byte[buf.getInt()];
                buf.get(msgBytes15);
                return new Index(new String(msgBytes15, Charsets.UTF_8));
            default:
                // An unknown tag is reported through InternalErrors, and null is returned if that
                // report returns.
                InternalErrors.fail("invalid error enum value, something is very wrong!!");
                return null;
        }
    }
}
