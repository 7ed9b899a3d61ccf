/*
 * Lays out a native call-status struct, a code byte followed by an error buffer, with error_buf
 * starting as an empty RustBuffer.ByValue so the nested struct is never null.
 */
package com.welvanor.backend;

import com.sun.jna.Structure;

@Structure.FieldOrder({"code", "error_buf"})
public class UniffiRustCallStatus extends Structure {
   public byte code;
   public RustBuffer.ByValue error_buf = new RustBuffer.ByValue();
   public static final EmptyHolder Companion = new EmptyHolder();

   public final boolean isSuccess() {
      // Codes 0, 1 and 2 mean success, error and panic; any other code makes all three checks
      // false.
      return this.code == (byte)0;
   }

   public final boolean isError() {
      return this.code == (byte)1;
   }

   public final boolean isPanic() {
      return this.code == (byte)2;
   }

   public static final class ByValue extends UniffiRustCallStatus implements Structure.ByValue {
   }
}
