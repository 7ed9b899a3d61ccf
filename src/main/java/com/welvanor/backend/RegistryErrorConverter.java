/*
 * Converts RegistryError for the native boundary as a 4-byte variant number, followed for variant
 * 1 by a length-prefixed UTF-8 message that becomes the RegistryError's text.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.InternalErrors;
import com.welvanor.backend.NativeDataJobException;
import kotlin.text.Charsets;

public final class RegistryErrorConverter implements LiftingConverter {
   public static final RegistryErrorConverter INSTANCE = new RegistryErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (NativeDataJobException) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (NativeDataJobException) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      int errorValue = buf.getInt();
      // Only variant 1 is recognised; any other value is reported through InternalErrors.fail.
      if (errorValue == 1) {
         int len = buf.getInt();
         byte[] bytes = new byte[len];
         buf.get(bytes);
         String str = new String(bytes, Charsets.UTF_8);
         return new NativeDataJobException.Operation(str);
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
      // Just the variant number 1 is written and the message is left out, so the 4 bytes from
      // allocationSize are exactly enough.
      buf.putInt(1);
   }
}
