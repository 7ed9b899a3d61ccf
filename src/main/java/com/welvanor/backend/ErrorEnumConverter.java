/*
 * Converts ErrorEnum values to and from a byte buffer, where a 4-byte tag of 1 or 2 selects
 * FirstErrorVariant or SecondErrorVariant. write emits only the tag, which matches allocationSize
 * always returning 4. read takes the tag and then a length-prefixed UTF-8 message for that
 * variant.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.InternalErrors;
import com.welvanor.backend.DownloadProgressException;
import com.welvanor.backend.DownloadProgressException.Closed;
import kotlin.NoWhenBranchMatchedException;
import com.welvanor.backend.DownloadProgressException.SubscriptionClosed;
import kotlin.text.Charsets;

public final class ErrorEnumConverter implements LiftingConverter {
   public static final ErrorEnumConverter instance = new ErrorEnumConverter();

   @Override
   public final Object lift(final RustBuffer.ByValue value) {
      return (DownloadProgressException) LiftingConverter.super.lift(value);
   }

   @Override
   public final long allocationSize(final Object value) {
      ((DownloadProgressException) value).getClass();
      return 4L;
   }

   @Override
   public final Object liftBuffer(final RustBuffer.ByValue value) {
      return (DownloadProgressException) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final void write(final Object value, final ByteBuffer buf) {
      DownloadProgressException error = (DownloadProgressException) value;
      error.getClass();
      if (error instanceof Closed) {
         buf.putInt(1);
      } else {
         if (!(error instanceof SubscriptionClosed)) {
            // Any ErrorEnum subtype other than these two throws InternalException, so a new
            // variant needs its own branch here.
            throw new NoWhenBranchMatchedException();
         }

         buf.putInt(2);
      }
   }

   public final Object read(final ByteBuffer buf) {
      int tag = buf.getInt();
      byte[] bytes;
      switch (tag) {
         case 1:
            // Tag 1 reads a 4-byte length and then that many bytes as the message.
            bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = Charsets.UTF_8;
            String message = new String(bytes, charset);
            return new Closed(message);
         case 2:
            bytes = new byte[buf.getInt()];
            buf.get(bytes);
            charset = Charsets.UTF_8;
            String text = new String(bytes, charset);
            return new SubscriptionClosed(text);
         default:
            // Unknown tags, such as 0 or 3, reach AppHelpers.fail; null is returned only if that
            // call returns.
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
      }
   }
}
