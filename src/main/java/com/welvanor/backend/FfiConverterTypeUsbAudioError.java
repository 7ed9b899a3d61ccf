/*
 * Encodes and decodes UsbAudioException with a four-byte integer tag, where 1 is the only
 * recognised tag and maps to the Failed variant, whose string is read right after it. Unknown tags
 * on read are handed to InternalErrors.fail. On write, anything other than Failed throws
 * NoWhenBranchMatchedException.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;
import unnamed.InternalErrors;

public final class FfiConverterTypeUsbAudioError implements FfiConverterRustBuffer<UsbAudioException> {
   public static final FfiConverterTypeUsbAudioError INSTANCE;

   @NotNull
   public UsbAudioException lift(@NotNull RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @NotNull
   public UsbAudioException liftFromRustBuffer(@NotNull RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(buf);
   }

   public UsbAudioException read(@NotNull ByteBuffer buf) {
      // For example, a tag of 1 followed by an encoded string yields Failed holding that string,
      // while a tag of 2 falls to the default branch.
      switch (buf.getInt()) {
         case 1:
            return new UsbAudioException.Failed(FfiConverterString.INSTANCE.read(buf));
         default:
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
      }
   }

   public void write(@NotNull UsbAudioException value, @NotNull ByteBuffer buf) {
      if (value instanceof UsbAudioException.Failed) {
         buf.putInt(1);
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * The size covers only the 4-byte tag, which is all that write emits.
    */
   public long allocationSize_I7RO_PI(@NotNull UsbAudioException value) {
      return 4L;
   }

   @NotNull
   public RustBuffer.ByValue lower(@NotNull UsbAudioException value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @NotNull
   public RustBuffer.ByValue lowerIntoRustBuffer(@NotNull UsbAudioException value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   private FfiConverterTypeUsbAudioError() {
   }

   static {
      // Built once during class initialisation and shared through INSTANCE.
      FfiConverterTypeUsbAudioError converter = new FfiConverterTypeUsbAudioError();
      INSTANCE = converter;
   }
}
