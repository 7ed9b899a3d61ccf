/*
 * Converts JsExtensionException, which has fifteen variants, to and from RustBuffer bytes. read
 * switches on an int tag from 1 to 15, in the order Closed, Busy, Timeout, Cancelled,
 * NotRegistered, MissingFunction, InvalidInput, Script, EnvironmentClosed, Storage, Manifest,
 * Gate, Network, Auth and Index. It builds the matching subclass around a string read with
 * FfiConverterString, and write maps each subclass back to the same number. The numbers in read
 * and write must stay paired, or a value would come back as a different variant. lift, lower and
 * the RustBuffer methods defer to the FfiConverterRustBuffer defaults.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import kotlin.Unit;

import unnamed.InternalErrors;
import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeJsExtensionError implements FfiConverterRustBuffer<JsExtensionException> {
    public static final FfiConverterTypeJsExtensionError INSTANCE = new FfiConverterTypeJsExtensionError();

    private FfiConverterTypeJsExtensionError() {
    }

    @Override
    public JsExtensionException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public JsExtensionException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(JsExtensionException obj) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(obj);
    }

    @Override
    public JsExtensionException read(ByteBuffer buf) {
        // Numbering starts at 1, not 0. For example, a buffer whose next int is 8 becomes a Script
        // carrying the string that follows the tag.
        switch (buf.getInt()) {
            case 1:
                return new JsExtensionException.Closed(FfiConverterString.INSTANCE.read(buf));
            case 2:
                return new JsExtensionException.Busy(FfiConverterString.INSTANCE.read(buf));
            case 3:
                return new JsExtensionException.Timeout(FfiConverterString.INSTANCE.read(buf));
            case 4:
                return new JsExtensionException.Cancelled(FfiConverterString.INSTANCE.read(buf));
            case 5:
                return new JsExtensionException.NotRegistered(FfiConverterString.INSTANCE.read(buf));
            case 6:
                return new JsExtensionException.MissingFunction(FfiConverterString.INSTANCE.read(buf));
            case 7:
                return new JsExtensionException.InvalidInput(FfiConverterString.INSTANCE.read(buf));
            case 8:
                return new JsExtensionException.Script(FfiConverterString.INSTANCE.read(buf));
            case 9:
                return new JsExtensionException.EnvironmentClosed(FfiConverterString.INSTANCE.read(buf));
            case 10:
                return new JsExtensionException.Storage(FfiConverterString.INSTANCE.read(buf));
            case 11:
                return new JsExtensionException.Manifest(FfiConverterString.INSTANCE.read(buf));
            case 12:
                return new JsExtensionException.Gate(FfiConverterString.INSTANCE.read(buf));
            case 13:
                return new JsExtensionException.Network(FfiConverterString.INSTANCE.read(buf));
            case 14:
                return new JsExtensionException.Auth(FfiConverterString.INSTANCE.read(buf));
            case 15:
                return new JsExtensionException.Index(FfiConverterString.INSTANCE.read(buf));
            // Tag 0, negative tags and any tag above 15 end up here. If InternalErrors.fail
            // returns, read hands back null.
            default:
                InternalErrors.fail("invalid error enum value, something is very wrong!!");
                return null;
        }
    }

    @Override
    public void write(JsExtensionException value, ByteBuffer buf) {
        // unit is a matched flag. Each branch sets it after writing its tag, so it stays null only
        // when no instanceof test passed.
        Unit unit = null;
        if (value instanceof JsExtensionException.Closed) {
            // Only the tag goes into buf. A Timeout value, for example, writes the int 3, which is
            // four bytes and agrees with allocationSize_I7RO_PI.
            buf.putInt(1);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Busy) {
            buf.putInt(2);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Timeout) {
            buf.putInt(3);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Cancelled) {
            buf.putInt(4);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.NotRegistered) {
            buf.putInt(5);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.MissingFunction) {
            buf.putInt(6);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.InvalidInput) {
            buf.putInt(7);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Script) {
            buf.putInt(8);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.EnvironmentClosed) {
            buf.putInt(9);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Storage) {
            buf.putInt(10);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Manifest) {
            buf.putInt(11);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Gate) {
            buf.putInt(12);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Network) {
            buf.putInt(13);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Auth) {
            buf.putInt(14);
            unit = Unit.INSTANCE;
        } else if (value instanceof JsExtensionException.Index) {
            buf.putInt(15);
            unit = Unit.INSTANCE;
        }
        // This is reached for a null value or for a JsExtensionException subclass outside the
        // fifteen tested above. In that case buf has received nothing.
        if (unit == null) {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public long allocationSize_I7RO_PI(JsExtensionException value) {
        return 4L;
    }

    @Override
    public RustBuffer.ByValue lower(JsExtensionException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
