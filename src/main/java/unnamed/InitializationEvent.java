/*
 * Immutable value event carrying a media duration, frame width and height, and a rotation
 * correction, all as longs. Equality, hashing and the text form use all four fields.
 */
package unnamed;

public final class InitializationEvent extends MediaEvent {
   public final long duration;
   public final long height;
   public final long rotationCorrection;
   public final long width;

   public InitializationEvent(long duration, long width, long height, long rotationCorrection) {
      this.duration = duration;
      this.width = width;
      this.height = height;
      this.rotationCorrection = rotationCorrection;
   }

   public final boolean equals(Object other) {
      // Requires the exact same class, so a subclass instance is never equal, even with matching
      // fields.
      if (other != null && other.getClass().equals(InitializationEvent.class)) {
         if (this == other) {
            return true;
         } else {
            InitializationEvent event = (InitializationEvent)other;
            // All four fields must match. The check stops at the first difference.
            if (CloseUtil.longEquals(this.duration, event.duration) && CloseUtil.longEquals(this.width, event.width) && CloseUtil.longEquals(this.height, event.height) && CloseUtil.longEquals(this.rotationCorrection, event.rotationCorrection)) {
               return true;
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   public final int hashCode() {
      // The class hash seeds the chain, and each field is folded in as hash × 31 + field hash, in
      // declaration order.
      int classHash = InitializationEvent.class.hashCode();
      return (((classHash * 31 + CloseUtil.hashLong(this.duration)) * 31 + CloseUtil.hashLong(this.width)) * 31 + CloseUtil.hashLong(this.height)) * 31 + CloseUtil.hashLong(this.rotationCorrection);
   }

   public final String toString() {
      return "InitializationEvent(duration=" + this.duration + ", width=" + this.width + ", height=" + this.height + ", rotationCorrection=" + this.rotationCorrection + ')';
   }
}
