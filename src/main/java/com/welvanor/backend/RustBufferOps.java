/*
 * Allocates and frees native RustBuffers through UniffiLib. Each call gets a fresh status pointer
 * and checks its first byte afterward, passing any failure to NativeCall.checkCallStatus.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import unnamed.AppHelpers;
import unnamed.InternalErrors;
import unnamed.RustCallHelper;
import kotlin.UnsignedKt;

public final class RustBufferOps {
   public static RustBuffer.ByValue allocRustBuffer(final long size) {
      Pointer status = RustCallHelper.allocateStatus();
      RustBuffer.ByValue buffer = UniffiLib.INSTANCE.ffi_welvanor_mobile_rustbuffer_alloc(size, status);
      // A non-zero first status byte means the native call failed.
      if (status.getByte(0L) != 0) {
         NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(status));
         // throw null raises NullPointerException, so this branch never returns a buffer even if
         // checkCallStatus returns.
         throw null;
      } else if (buffer.data != null) {
         return buffer;
      } else {
         InternalErrors.fail("RustBuffer.alloc() returned null data pointer (size=" + UnsignedKt.ulongToString(size, 10) + ")");
         return null;
      }
   }

   public static void freeRustBuffer(final RustBuffer.ByValue buf) {
      buf.getClass();
      Pointer status = RustCallHelper.allocateStatus();
      UniffiLib.INSTANCE.ffi_welvanor_mobile_rustbuffer_free(buf, status);
      if (status.getByte(0L) != 0) {
         NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(status));
         throw null;
      }
   }
}
