/*
 * Converts GeoBounds to and from a fixed 33-byte layout: a validity byte followed by north, south,
 * east and west as 8-byte doubles, written and read in that order.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.GeoBounds;

public final class GeoBoundsConverter implements LiftingConverter {
   public static final GeoBoundsConverter INSTANCE = new GeoBoundsConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (GeoBounds) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (GeoBounds) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Any nonzero byte reads as valid, while write only ever emits 1 or 0.
      boolean valid = buf.get() != 0;
      double north = buf.getDouble();
      double south = buf.getDouble();
      double east = buf.getDouble();
      double west = buf.getDouble();

      GeoBounds bounds = new GeoBounds();
      bounds.valid = valid;
      bounds.north = north;
      bounds.south = south;
      bounds.east = east;
      bounds.west = west;
      return bounds;
   }

   /**
    * The size never depends on obj, so every lowered GeoBounds writes exactly the 33 bytes
    * reserved for it.
    */
   @Override
   public final long allocationSize(Object value) {
      // one flag byte plus four doubles
      return 1L + 8L * 4;
   }

   @Override
   public final void write(Object obj, ByteBuffer buf) {
      GeoBounds value = (GeoBounds) obj;
      // The order of puts must match read: flag, north, south, east, west.
      buf.put(value.valid ? (byte)1 : (byte)0);
      buf.putDouble(value.north);
      buf.putDouble(value.south);
      buf.putDouble(value.east);
      buf.putDouble(value.west);
   }
}
