/*
 * Converts the ConfigException family to and from the byte form used across the native boundary,
 * as a four-byte variant tag. Each tag from 1 to 15 maps to one exception class. write emits only
 * the tag, and allocationSize reports those 4 bytes. read expects the tag to be followed by a
 * length-prefixed UTF-8 message and builds the matching exception with it. The tag numbers in
 * write and the cases in read form one table and must be changed together.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.Charsets;
import unnamed.ConfigException;
import unnamed.ErrorVariant1;
import unnamed.ErrorVariant10;
import unnamed.ErrorVariant11;
import unnamed.ErrorVariant12;
import unnamed.ErrorVariant14;
import unnamed.ErrorVariant2;
import unnamed.ErrorVariant3;
import unnamed.ErrorVariant4;
import unnamed.ErrorVariant5;
import unnamed.ErrorVariant7;
import unnamed.ErrorVariant8;
import unnamed.ErrorVariant9;
import unnamed.ExtensionException;
import unnamed.InternalErrors;
import unnamed.InvalidValueException;
import unnamed.MessageException;
import unnamed.ParcelableException;

public final class ErrorEnumConverter2 implements LiftingConverter {
    /**
     * A single shared instance; the converter keeps no state of its own.
     */
    public static final ErrorEnumConverter2 INSTANCE = new ErrorEnumConverter2();
    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (ConfigException) LiftingConverter.super.lift(byValue);
    }

    @Override
    public final Object liftBuffer(RustBuffer.ByValue byValue) {
        return (ConfigException) LiftingConverter.super.liftBuffer(byValue);
    }

    @Override
    public long allocationSize(Object value) {
        ((ConfigException) value).getClass();
        return 4L;
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        ((ConfigException) value).getClass();
        if ((value instanceof ErrorVariant1)) {
            buf.putInt(1);
        } else if ((value instanceof ErrorVariant2)) {
            buf.putInt(2);
        } else if ((value instanceof ErrorVariant3)) {
            buf.putInt(3);
        } else if ((value instanceof ErrorVariant4)) {
            buf.putInt(4);
        } else if ((value instanceof ErrorVariant5)) {
            buf.putInt(5);
        } else if ((value instanceof InvalidValueException)) {
            buf.putInt(6);
        } else if ((value instanceof ErrorVariant7)) {
            buf.putInt(7);
        } else if ((value instanceof ErrorVariant8)) {
            buf.putInt(8);
        } else if ((value instanceof ErrorVariant9)) {
            buf.putInt(9);
        } else if ((value instanceof ErrorVariant10)) {
            buf.putInt(10);
        } else if ((value instanceof ErrorVariant11)) {
            buf.putInt(11);
        } else if ((value instanceof ErrorVariant12)) {
            buf.putInt(12);
        } else if ((value instanceof ExtensionException)) {
            buf.putInt(13);
        } else if ((value instanceof ErrorVariant14)) {
            buf.putInt(14);
        } else if ((value instanceof MessageException)) {
            buf.putInt(15);
        } else {
            // A value that is a ConfigException but none of the 15 listed classes cannot be
            // encoded and raises ParcelableException.
            throw new ParcelableException();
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
                return new ErrorVariant1(new String(msgBytes, Charsets.UTF_8));
            case 2:
                byte[] msgBytes2 = new byte[buf.getInt()];
                buf.get(msgBytes2);
                return new ErrorVariant2(new String(msgBytes2, Charsets.UTF_8));
            case 3:
                byte[] msgBytes3 = new byte[buf.getInt()];
                buf.get(msgBytes3);
                return new ErrorVariant3(new String(msgBytes3, Charsets.UTF_8));
            case 4:
                byte[] msgBytes4 = new byte[buf.getInt()];
                buf.get(msgBytes4);
                return new ErrorVariant4(new String(msgBytes4, Charsets.UTF_8));
            case 5:
                byte[] msgBytes5 = new byte[buf.getInt()];
                buf.get(msgBytes5);
                return new ErrorVariant5(new String(msgBytes5, Charsets.UTF_8));
            case 6:
                byte[] msgBytes6 = new byte[buf.getInt()];
                buf.get(msgBytes6);
                return new InvalidValueException(new String(msgBytes6, Charsets.UTF_8));
            case 7:
                byte[] msgBytes7 = new byte[buf.getInt()];
                buf.get(msgBytes7);
                return new ErrorVariant7(new String(msgBytes7, Charsets.UTF_8));
            case 8:
                byte[] msgBytes8 = new byte[buf.getInt()];
                buf.get(msgBytes8);
                return new ErrorVariant8(new String(msgBytes8, Charsets.UTF_8));
            case 9:
                byte[] msgBytes9 = new byte[buf.getInt()];
                buf.get(msgBytes9);
                return new ErrorVariant9(new String(msgBytes9, Charsets.UTF_8));
            case 10:
                byte[] msgBytes10 = new byte[buf.getInt()];
                buf.get(msgBytes10);
                return new ErrorVariant10(new String(msgBytes10, Charsets.UTF_8));
            case 11:
                byte[] msgBytes11 = new byte[buf.getInt()];
                buf.get(msgBytes11);
                return new ErrorVariant11(new String(msgBytes11, Charsets.UTF_8));
            case 12:
                byte[] msgBytes12 = new byte[buf.getInt()];
                buf.get(msgBytes12);
                return new ErrorVariant12(new String(msgBytes12, Charsets.UTF_8));
            case 13:
                byte[] msgBytes13 = new byte[buf.getInt()];
                buf.get(msgBytes13);
                return new ExtensionException(new String(msgBytes13, Charsets.UTF_8));
            case 14:
                byte[] msgBytes14 = new byte[buf.getInt()];
                buf.get(msgBytes14);
                return new ErrorVariant14(new String(msgBytes14, Charsets.UTF_8));
            case 15:
                byte[] msgBytes15 = new byte[buf.getInt()];
                buf.get(msgBytes15);
                return new MessageException(new String(msgBytes15, Charsets.UTF_8));
            default:
                // An unknown tag is reported through InternalErrors, and null is returned if that
                // report returns.
                InternalErrors.report("invalid error enum value, something is very wrong!!");
                return null;
        }
    }
}
