/*
 * Handles unsigned bytes held either as a raw Java byte or boxed as UByte. The suffixed methods
 * work on the raw byte, and the Object overloads unwrap UByte.data or wrap results in a new UByte
 * before delegating to them. On the wire a value is exactly one byte, written with put and read
 * with get, and its bit pattern is kept unchanged.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.UByte;

public final class FfiConverterUByte
  implements FfiConverter {
   public static final FfiConverterUByte INSTANCE = new FfiConverterUByte();

   private FfiConverterUByte() {
   }

   public final byte lift_Wa3L5BU(int value) {
      // Narrowing keeps only the low 8 bits: 200 becomes (byte) -56, whose bits 0xC8 still read as
      // 200 unsigned, while 300 becomes 44 because the ninth bit is dropped.
      return (byte) value;
   }

   public long allocationSize_I7RO_PI(Object value) {
      return allocationSize_qRK8ubM(((UByte) value).data);
   }

   public long allocationSize_qRK8ubM(byte value) {
      return 1L;
   }

   public Object lift(Object value) {
      // byteValue narrows the Number first, so the same low-8-bit rule applies before the identity
      // lift.
      byte lifted = lift_Wa3L5BU_2(((Number) value).byteValue());
      return new UByte(lifted);
   }

   public Object liftFromRustBuffer(RustBuffer.ByValue buf) {
      byte lifted = liftFromRustBuffer_Wa3L5BU(buf);
      return new UByte(lifted);
   }

   public byte liftFromRustBuffer_Wa3L5BU(RustBuffer.ByValue buf) {
      return ((UByte) FfiConverter.super.liftFromRustBuffer(buf)).data;
   }

   public Object lower(Object value) {
      return lower_7apg3OU(((UByte) value).data);
   }

   public Byte lower_7apg3OU(byte value) {
      return value;
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return lowerIntoRustBuffer_7apg3OU(((UByte) value).data);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer_7apg3OU(byte value) {
      return FfiConverter.super.lowerIntoRustBuffer(new UByte(value));
   }

   public Object read(ByteBuffer buf) {
      byte value = read_Wa3L5BU(buf);
      return new UByte(value);
   }

   public byte read_Wa3L5BU(ByteBuffer buf) {
      return lift_Wa3L5BU_2(buf.get());
   }

   public void write(Object value, ByteBuffer buf) {
      write_0ky7B_Q(((UByte) value).data, buf);
   }

   public void write_0ky7B_Q(byte value, ByteBuffer buf) {
      buf.put(value);
   }

   public byte lift_Wa3L5BU_2(byte value) {
      return value;
   }
}
