/*
 * Encodes and decodes NativeDataJobException through a four-byte integer tag, where 1 is the only
 * recognised value and selects the Operation variant. Reading takes the tag and then a string for
 * the Operation's payload. Any other tag is passed to InternalErrors.fail, and writing any value
 * that is not an Operation throws NoWhenBranchMatchedException.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;


import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;
import unnamed.InternalErrors;

public final class FfiConverterTypeNativeDataJobError implements FfiConverterRustBuffer<NativeDataJobException> {
   public static final FfiConverterTypeNativeDataJobError INSTANCE;

   @NotNull
   public NativeDataJobException lift(@NotNull RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @NotNull
   public NativeDataJobException liftFromRustBuffer(@NotNull RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(buf);
   }

   public NativeDataJobException read(@NotNull ByteBuffer buf) {
      // The tag is consumed first, and the string read follows only for tag 1.
      switch (buf.getInt()) {
         case 1:
            return new NativeDataJobException.Operation(FfiConverterString.INSTANCE.read(buf));
         default:
            InternalErrors.fail("invalid error enum value, something is very wrong!!");
            return null;
      }
   }

   public void write(@NotNull NativeDataJobException value, @NotNull ByteBuffer buf) {
      if (value instanceof NativeDataJobException.Operation) {
         // Only the tag is written here, which matches allocationSize reporting exactly 4 bytes.
         buf.putInt(1);
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   public long allocationSize_I7RO_PI(@NotNull NativeDataJobException value) {
      return 4L;
   }

   @NotNull
   public RustBuffer.ByValue lower(@NotNull NativeDataJobException value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @NotNull
   public RustBuffer.ByValue lowerIntoRustBuffer(@NotNull NativeDataJobException value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   private FfiConverterTypeNativeDataJobError() {
   }

   static {
      // The single instance is built once during class initialisation, and the private constructor
      // keeps any other instance from being made.
      FfiConverterTypeNativeDataJobError converter = new FfiConverterTypeNativeDataJobError();
      INSTANCE = converter;
   }
}
