/*
 * Moves RequestLease objects across the boundary as a single 64-bit handle. lower asks the object
 * for a handle through uniffiCloneHandle on every call, write puts that handle into the buffer as
 * an 8-byte long, and read or lift wraps an incoming long in a new RequestLease. The Object
 * overloads cast and forward to the typed ones, so passing a value of another type fails with
 * ClassCastException.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class FfiConverterTypeRequestLease implements FfiConverter {
   public static final FfiConverterTypeRequestLease INSTANCE = new FfiConverterTypeRequestLease();

   private FfiConverterTypeRequestLease() {
   }

   public RequestLease lift(long value) {
      return new RequestLease(value);
   }

   @NotNull
   public RequestLease read(@NotNull ByteBuffer buf) {
      return this.lift(buf.getLong());
   }

   public Long lower(@NotNull RequestLease value) {
      RequestLease obj = value;
      // The handle comes from a fresh call on each lower, so writing the same object twice makes
      // two calls.
      long handle = obj.uniffiCloneHandle();
      return handle;
   }

   public void write(@NotNull RequestLease value, @NotNull ByteBuffer buf) {
      buf.putLong(this.lower(value).longValue());
   }

   public long allocationSize_I7RO_PI(@NotNull RequestLease value) {
      return 8L;
   }

   public long allocationSize_I7RO_PI(Object value) {
      return allocationSize_I7RO_PI((RequestLease) value);
   }

   public Object lift(Object value) {
      // Any Number is accepted and narrowed with longValue, so an Integer handle works as well as
      // a Long.
      return lift(((Number) value).longValue());
   }

   public RequestLease liftFromRustBuffer(RustBuffer.ByValue buf) {
      return (RequestLease) FfiConverter.super.liftFromRustBuffer(buf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return lowerIntoRustBuffer((RequestLease) value);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(RequestLease value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }

   public Object lower(Object value) {
      return lower((RequestLease) value);
   }

   public void write(Object value, ByteBuffer buf) {
      write((RequestLease) value, buf);
   }
}
