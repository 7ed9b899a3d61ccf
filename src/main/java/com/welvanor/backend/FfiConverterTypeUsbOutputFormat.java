/*
 * Converts UsbOutputFormat to and from bytes as an unsigned 32-bit sample rate, three unsigned
 * bytes for channels, bits and subslot, and then an encoding string. The unsigned fields are held
 * as raw int and byte values and go through the suffixed FfiConverterUInt and FfiConverterUByte
 * methods, so no boxing happens here. read, write and allocationSize must keep the same five-field
 * order.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class FfiConverterTypeUsbOutputFormat implements FfiConverterRustBuffer<UsbOutputFormat> {
   public static final FfiConverterTypeUsbOutputFormat INSTANCE;

   @NotNull
   public UsbOutputFormat lift(@NotNull RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @NotNull
   public UsbOutputFormat liftFromRustBuffer(@NotNull RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(buf);
   }

   @NotNull
   public UsbOutputFormat read(@NotNull ByteBuffer buf) {
      // Arguments are evaluated left to right, matching write: 4 bytes of sample rate, one byte
      // each for channels, bits and subslot, then the encoding. The sixth constructor argument is
      // passed as null.
      return new UsbOutputFormat(FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), FfiConverterUByte.INSTANCE.read_Wa3L5BU(buf), FfiConverterUByte.INSTANCE.read_Wa3L5BU(buf), FfiConverterUByte.INSTANCE.read_Wa3L5BU(buf), FfiConverterString.INSTANCE.read(buf), null);
   }

   public void write(@NotNull UsbOutputFormat value, @NotNull ByteBuffer buf) {
      FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getSampleRate_pVg5ArA(), buf);
      FfiConverterUByte.INSTANCE.write_0ky7B_Q(value.getChannels_w2LRezQ(), buf);
      FfiConverterUByte.INSTANCE.write_0ky7B_Q(value.getBits_w2LRezQ(), buf);
      FfiConverterUByte.INSTANCE.write_0ky7B_Q(value.getSubslot_w2LRezQ(), buf);
      FfiConverterString.INSTANCE.write(value.getEncoding(), buf);
   }

   public long allocationSize_I7RO_PI(@NotNull UsbOutputFormat value) {
      // The fixed part is 4 + 1 + 1 + 1 = 7 bytes, from the UInt and UByte converters. An encoding
      // that the string converter sizes at n bytes gives 7 + n in total.
      long afterSampleRate = 0L + FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(value.getSampleRate_pVg5ArA());
      long afterChannels = afterSampleRate + FfiConverterUByte.INSTANCE.allocationSize_qRK8ubM(value.getChannels_w2LRezQ());
      long afterBits = afterChannels + FfiConverterUByte.INSTANCE.allocationSize_qRK8ubM(value.getBits_w2LRezQ());
      long afterSubslot = afterBits + FfiConverterUByte.INSTANCE.allocationSize_qRK8ubM(value.getSubslot_w2LRezQ());
      return afterSubslot + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getEncoding());
   }

   @NotNull
   public RustBuffer.ByValue lower(@NotNull UsbOutputFormat value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @NotNull
   public RustBuffer.ByValue lowerIntoRustBuffer(@NotNull UsbOutputFormat value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   private FfiConverterTypeUsbOutputFormat() {
   }

   static {
      FfiConverterTypeUsbOutputFormat converter = new FfiConverterTypeUsbOutputFormat();
      INSTANCE = converter;
   }
}
