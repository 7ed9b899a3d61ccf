/*
 * Reads and writes ConfigError for the native boundary. There it appears as a 4-byte variant
 * number and, for variant 1, a length-prefixed UTF-8 message that becomes the error's text.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.ConfigError;
import unnamed.InternalErrors;
import kotlin.text.Charsets;

public final class ConfigErrorConverter implements LiftingConverter {
   public static final ConfigErrorConverter INSTANCE = new ConfigErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (ConfigError) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (ConfigError) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      int errorValue = buf.getInt();
      // Variant 1 is the only one handled; any other number is passed to InternalErrors.fail.
      if (errorValue == 1) {
         int len = buf.getInt();
         byte[] bytes = new byte[len];
         buf.get(bytes);
         String str = new String(bytes, Charsets.UTF_8);
         return new ConfigError(str);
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
      // Only the variant number is written, not the message, so allocationSize's fixed 4 bytes
      // always match what is written.
      buf.putInt(1);
   }
}
