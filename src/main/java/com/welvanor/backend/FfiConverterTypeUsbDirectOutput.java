/*
 * Moves UsbDirectOutput objects across the boundary as one 64-bit handle. lower gets the handle
 * from cloneHandle on each call, write stores it as an 8-byte long, and read or lift wraps an
 * incoming long in a new UsbDirectOutput. The Object overloads cast their argument and forward to
 * the typed methods, so a value of another type fails with ClassCastException.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class FfiConverterTypeUsbDirectOutput implements FfiConverter {
   public static final FfiConverterTypeUsbDirectOutput INSTANCE = new FfiConverterTypeUsbDirectOutput();

   private FfiConverterTypeUsbDirectOutput() {
   }

   public UsbDirectOutput lift(long value) {
      return new UsbDirectOutput(value);
   }

   @NotNull
   public UsbDirectOutput read(@NotNull ByteBuffer buf) {
      return this.lift(buf.getLong());
   }

   public Long lower(@NotNull UsbDirectOutput value) {
      UsbDirectOutput obj = value;
      // A handle is requested from the object on every lower call rather than read from a stored
      // field.
      long handle = obj.cloneHandle();
      return handle;
   }

   public void write(@NotNull UsbDirectOutput value, @NotNull ByteBuffer buf) {
      buf.putLong(this.lower(value).longValue());
   }

   public long allocationSize_I7RO_PI(@NotNull UsbDirectOutput value) {
      return 8L;
   }

   public long allocationSize_I7RO_PI(Object value) {
      return allocationSize_I7RO_PI((UsbDirectOutput) value);
   }

   public Object lift(Object value) {
      // Any Number is narrowed with longValue, so an Integer handle is accepted as well as a Long.
      return lift(((Number) value).longValue());
   }

   public UsbDirectOutput liftFromRustBuffer(RustBuffer.ByValue buf) {
      return (UsbDirectOutput) FfiConverter.super.liftFromRustBuffer(buf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return lowerIntoRustBuffer((UsbDirectOutput) value);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(UsbDirectOutput value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }

   public Object lower(Object value) {
      return lower((UsbDirectOutput) value);
   }

   public void write(Object value, ByteBuffer buf) {
      write((UsbDirectOutput) value, buf);
   }
}
