/*
 * Converts the four-variant error type to and from the native wire format. lift and liftBuffer
 * defer to the interface defaults, while read and write handle the encoding here: a four-byte tag
 * from 1 to 4 picks the variant. The getClass() calls only force a NullPointerException on a null
 * argument.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import com.welvanor.backend.CancellationException;
import unnamed.InternalErrors;
import com.welvanor.backend.CancellationException.LeaseReleased;
import com.welvanor.backend.CancellationException.DownloadCancelled;
import com.welvanor.backend.CancellationException.RegistryClosed;
import com.welvanor.backend.CancellationException.ExtensionRequestCancelled;
import kotlin.text.Charsets;
import kotlin.NoWhenBranchMatchedException;

public final class CancellationErrorConverter implements LiftingConverter {
    public static final CancellationErrorConverter INSTANCE = new CancellationErrorConverter();

    @Override
    public final Object lift(RustBuffer.ByValue rbuf) {
        return LiftingConverter.super.lift(rbuf);
    }

    @Override
    public final long allocationSize(Object value) {
        ((CancellationException) value).getClass();
        // Matches write, which emits only the four-byte tag.
        return 4L;
    }

    @Override
    public final Object liftBuffer(RustBuffer.ByValue rbuf) {
        return LiftingConverter.super.liftBuffer(rbuf);
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        CancellationException variant = (CancellationException) value;
        variant.getClass();
        if (variant instanceof DownloadCancelled) {
            buf.putInt(1);
        } else if (variant instanceof ExtensionRequestCancelled) {
            buf.putInt(2);
        } else if (variant instanceof RegistryClosed) {
            buf.putInt(3);
        } else if (variant instanceof LeaseReleased) {
            buf.putInt(4);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final Object read(ByteBuffer buf) {
        // Each tag is followed by a four-byte length and that many bytes, decoded with hr.a into
        // the variant's string; for example, tag 2, length 3 and three bytes give a VariantTwo
        // built from those three bytes.
        switch (buf.getInt()) {
            case 1:
                int length = buf.getInt();
                byte[] data = new byte[length];
                buf.get(data);
                return new DownloadCancelled(new String(data, Charsets.UTF_8));
            case 2:
                length = buf.getInt();
                data = new byte[length];
                buf.get(data);
                return new ExtensionRequestCancelled(new String(data, Charsets.UTF_8));
            case 3:
                length = buf.getInt();
                data = new byte[length];
                buf.get(data);
                return new RegistryClosed(new String(data, Charsets.UTF_8));
            case 4:
                length = buf.getInt();
                data = new byte[length];
                buf.get(data);
                return new LeaseReleased(new String(data, Charsets.UTF_8));
            default:
                // An unknown tag is reported, and null is returned instead of a variant.
                InternalErrors.fail("invalid error enum value, something is very wrong!!");
                return null;
        }
    }
}
