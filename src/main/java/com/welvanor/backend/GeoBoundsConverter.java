/*
 * Converts GeoBounds to and from a fixed 33-byte layout: a validity byte followed by north, south,
 * east and west as 8-byte doubles, written and read in that order.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import com.welvanor.backend.UsbHardwareVolume;

public final class GeoBoundsConverter implements LiftingConverter {
   public static final GeoBoundsConverter INSTANCE = new GeoBoundsConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (UsbHardwareVolume) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (UsbHardwareVolume) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Any nonzero byte reads as valid, while write only ever emits 1 or 0.
      boolean valid = buf.get() != 0;
      double north = buf.getDouble();
      double south = buf.getDouble();
      double east = buf.getDouble();
      double west = buf.getDouble();

      UsbHardwareVolume bounds = new UsbHardwareVolume(false, 0.0, 0.0, 0.0, 0.0);
      bounds.setAvailable(valid);
      bounds.setMinDb(north);
      bounds.setMaxDb(south);
      bounds.setCurrentDb(east);
      bounds.setRestoreLimitDb(west);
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
      UsbHardwareVolume value = (UsbHardwareVolume) obj;
      // The order of puts must match read: flag, north, south, east, west.
      buf.put(value.getAvailable() ? (byte)1 : (byte)0);
      buf.putDouble(value.getMinDb());
      buf.putDouble(value.getMaxDb());
      buf.putDouble(value.getCurrentDb());
      buf.putDouble(value.getRestoreLimitDb());
   }
}
