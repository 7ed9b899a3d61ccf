/*
 * Handles unsigned 32-bit integers held as a raw int or boxed as UInt. The Object overloads unwrap
 * UInt.data or wrap results in a new UInt, and delegate to the suffixed int methods. Values take 4
 * bytes on the wire through getInt and putInt, and every lift step leaves the bits as they are.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.UInt;

public final class FfiConverterUInt
  implements FfiConverter {
   public static final FfiConverterUInt INSTANCE = new FfiConverterUInt();

   private FfiConverterUInt() {
   }

   public int lift_OGnWXxg(int value) {
      // Unsigned values above Integer.MAX_VALUE travel as negative ints. For example, 3000000000
      // is carried as -1294967296 with the same bit pattern.
      return value;
   }

   public long allocationSize_I7RO_PI(Object value) {
      return allocationSize_j8A87jM(((UInt) value).data);
   }

   public long allocationSize_j8A87jM(int value) {
      return 4L;
   }

   public Object lift(Object value) {
      // intValue narrows any Number, so a Long wider than 32 bits keeps only its low 32 bits.
      int lifted = lift_OGnWXxg(((Number) value).intValue());
      return new UInt(lifted);
   }

   public Object liftFromRustBuffer(RustBuffer.ByValue buf) {
      int lifted = liftFromRustBuffer_OGnWXxg(buf);
      return new UInt(lifted);
   }

   public int liftFromRustBuffer_OGnWXxg(RustBuffer.ByValue buf) {
      return ((UInt) FfiConverter.super.liftFromRustBuffer(buf)).data;
   }

   public Object lower(Object value) {
      return lower_WZ4Q5Ns(((UInt) value).data);
   }

   public Integer lower_WZ4Q5Ns(int value) {
      return value;
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return lowerIntoRustBuffer_WZ4Q5Ns(((UInt) value).data);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer_WZ4Q5Ns(int value) {
      return FfiConverter.super.lowerIntoRustBuffer(new UInt(value));
   }

   public Object read(ByteBuffer buf) {
      int value = read_OGnWXxg(buf);
      return new UInt(value);
   }

   public int read_OGnWXxg(ByteBuffer buf) {
      return lift_OGnWXxg(buf.getInt());
   }

   public void write(Object value, ByteBuffer buf) {
      write_qim9Vi0(((UInt) value).data, buf);
   }

   public void write_qim9Vi0(int value, ByteBuffer buf) {
      buf.putInt(value);
   }
}
