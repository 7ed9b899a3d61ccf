/*
 * Turns a native error buffer into an ErrorCallbacks value through ErrorCallbacksConverter;
 * ExtensionRepository passes this handler to RustCallErrors.raise.
 */
package com.welvanor.backend;

import unnamed.ErrorCallbacks;

public final class ErrorCallbackLifter implements ErrorLifter {
   @Override
   public final Object lift(RustBuffer.ByValue readReturn) {
      return (ErrorCallbacks) ErrorCallbacksConverter.INSTANCE.lift(readReturn);
   }
}
