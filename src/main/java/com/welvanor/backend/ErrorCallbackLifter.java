/*
 * Turns a native error buffer into an ErrorCallbacks value through ErrorCallbacksConverter;
 * ExtensionRepository passes this handler to RustCallErrors.raise.
 */
package com.welvanor.backend;


public final class ErrorCallbackLifter implements ErrorLifter {
   @Override
   public final Object lift(RustBuffer.ByValue readReturn) {
      return FfiConverterTypeExtensionRepositoryError.INSTANCE.lift(readReturn);
   }
}
