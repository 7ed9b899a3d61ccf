/*
 * Handles unsigned 64-bit integers held as a raw long or boxed as ULong. The Object overloads
 * unwrap ULong.data or wrap results in a new ULong, and forward to the suffixed long methods. Each
 * value takes 8 bytes on the wire, through getLong and putLong.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.ULong;

public final class FfiConverterULong
  implements FfiConverter {
   public static final FfiConverterULong INSTANCE = new FfiConverterULong();

   private FfiConverterULong() {
   }

   public long lift_I7RO_PI(long value) {
      // The value passes through unchanged, so unsigned values at or above 2^63 are carried as
      // negative longs. For example, 2^64 - 1 is carried as -1.
      return value;
   }

   public long allocationSize_I7RO_PI(Object value) {
      return allocationSize_PUiSbYQ(((ULong) value).data);
   }

   public long allocationSize_PUiSbYQ(long value) {
      // Always 8 bytes, whatever the value, which matches the single putLong in write.
      return 8L;
   }

   public Object lift(Object value) {
      // longValue narrows any Number, so a boxed Integer or Long both lift to the same 64-bit
      // value.
      long lifted = lift_I7RO_PI(((Number) value).longValue());
      return new ULong(lifted);
   }

   public Object liftFromRustBuffer(RustBuffer.ByValue buf) {
      long lifted = liftFromRustBuffer_I7RO_PI(buf);
      return new ULong(lifted);
   }

   public long liftFromRustBuffer_I7RO_PI(RustBuffer.ByValue buf) {
      return ((ULong) FfiConverter.super.liftFromRustBuffer(buf)).data;
   }

   public Object lower(Object value) {
      return lower_VKZWuLQ(((ULong) value).data);
   }

   public Long lower_VKZWuLQ(long value) {
      return value;
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return lowerIntoRustBuffer_VKZWuLQ(((ULong) value).data);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer_VKZWuLQ(long value) {
      return FfiConverter.super.lowerIntoRustBuffer(new ULong(value));
   }

   public Object read(ByteBuffer buf) {
      long value = read_I7RO_PI(buf);
      return new ULong(value);
   }

   public long read_I7RO_PI(ByteBuffer buf) {
      return lift_I7RO_PI(buf.getLong());
   }

   public void write(Object value, ByteBuffer buf) {
      write_4PLdz1A(((ULong) value).data, buf);
   }

   public void write_4PLdz1A(long value, ByteBuffer buf) {
      buf.putLong(value);
   }
}
