/*
 * Converts NetworkError values across the native boundary as a 4-byte variant number, followed for
 * variant 1 by a length-prefixed UTF-8 message that is passed to the NetworkError constructor.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.InternalErrors;
import com.welvanor.backend.LogException;
import kotlin.text.Charsets;

public final class NetworkErrorConverter implements LiftingConverter {
   public static final NetworkErrorConverter INSTANCE = new NetworkErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (LogException) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (LogException) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      int errorValue = buf.getInt();
      // Every variant number other than 1 is treated as corrupt input and handed to
      // InternalErrors.fail.
      if (errorValue == 1) {
         int len = buf.getInt();
         byte[] bytes = new byte[len];
         buf.get(bytes);
         String str = new String(bytes, Charsets.UTF_8);
         return new LogException.Closed(str);
      } else {
         InternalErrors.fail("invalid error enum value, something is very wrong!!");
         return null;
      }
   }

   @Override
   public final long allocationSize(Object value) {
      return 4L;
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      // Lowering writes the bare variant number 1 without the message text, which is why
      // allocationSize is a constant 4.
      buf.putInt(1);
   }
}
