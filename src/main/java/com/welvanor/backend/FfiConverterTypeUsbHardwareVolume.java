/*
 * Converts UsbHardwareVolume to and from bytes as one boolean availability flag followed by four
 * doubles, in the order min, max, current and restore-limit decibel values. read, write and
 * allocationSize all follow this order. The RustBuffer lift and lower paths delegate to the
 * FfiConverterRustBuffer defaults built on these methods.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class FfiConverterTypeUsbHardwareVolume implements FfiConverterRustBuffer<UsbHardwareVolume> {
   public static final FfiConverterTypeUsbHardwareVolume INSTANCE;

   @NotNull
   public UsbHardwareVolume lift(@NotNull RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @NotNull
   public UsbHardwareVolume liftFromRustBuffer(@NotNull RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(buf);
   }

   @NotNull
   public UsbHardwareVolume read(@NotNull ByteBuffer buf) {
      // Arguments are evaluated left to right, so the boolean is consumed first and the four
      // doubles land in the constructor positions that match write's order. Swapping two of them
      // would still compile and run, because all four share a type, but would silently exchange
      // the decibel values.
      return new UsbHardwareVolume(FfiConverterBoolean.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf));
   }

   public void write(@NotNull UsbHardwareVolume value, @NotNull ByteBuffer buf) {
      FfiConverterBoolean.INSTANCE.write(value.getAvailable(), buf);
      FfiConverterDouble.INSTANCE.write(value.getMinDb(), buf);
      FfiConverterDouble.INSTANCE.write(value.getMaxDb(), buf);
      FfiConverterDouble.INSTANCE.write(value.getCurrentDb(), buf);
      FfiConverterDouble.INSTANCE.write(value.getRestoreLimitDb(), buf);
   }

   public long allocationSize_I7RO_PI(@NotNull UsbHardwareVolume value) {
      // Field sizes are added up in write order. Any field added to write must also be added here,
      // or the buffer will be sized too small.
      long afterAvailable = 0L + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getAvailable());
      long afterMinDb = afterAvailable + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getMinDb());
      long afterMaxDb = afterMinDb + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getMaxDb());
      long afterCurrentDb = afterMaxDb + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getCurrentDb());
      return afterCurrentDb + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getRestoreLimitDb());
   }

   @NotNull
   public RustBuffer.ByValue lower(@NotNull UsbHardwareVolume value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @NotNull
   public RustBuffer.ByValue lowerIntoRustBuffer(@NotNull UsbHardwareVolume value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   private FfiConverterTypeUsbHardwareVolume() {
   }

   static {
      // Built once during class initialisation and shared through INSTANCE.
      FfiConverterTypeUsbHardwareVolume converter = new FfiConverterTypeUsbHardwareVolume();
      INSTANCE = converter;
   }
}
