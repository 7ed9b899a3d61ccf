/*
 * Converts ParseError for the native boundary as a 4-byte variant number and, for variant 1, a
 * length-prefixed UTF-8 message handed to the ParseError constructor.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.InternalErrors;
import com.welvanor.backend.UsbAudioException;
import kotlin.text.Charsets;

public final class ParseErrorConverter implements LiftingConverter {
   public static final ParseErrorConverter INSTANCE = new ParseErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (UsbAudioException) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (UsbAudioException) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      int errorValue = buf.getInt();
      // Variant 1 is the only accepted value; every other number is sent to InternalErrors.fail.
      if (errorValue == 1) {
         int len = buf.getInt();
         byte[] bytes = new byte[len];
         buf.get(bytes);
         String str = new String(bytes, Charsets.UTF_8);
         return new UsbAudioException.Failed(str);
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
      // Writing emits only the variant number, not the message text, matching the constant 4 from
      // allocationSize.
      buf.putInt(1);
   }
}
