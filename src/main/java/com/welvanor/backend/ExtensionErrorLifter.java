/*
 * Lifts a native error buffer into an ExtensionException2 by delegating to ErrorStringConverter
 * and casting the result.
 */
package com.welvanor.backend;

import com.welvanor.backend.ExtensionManagerException;

public final class ExtensionErrorLifter implements ErrorLifter {
   @Override
   public final Object lift(RustBuffer.ByValue readReturn) {
      return (ExtensionManagerException) ErrorStringConverter.INSTANCE.lift(readReturn);
   }
}
