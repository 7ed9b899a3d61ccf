/*
 * Turns an error buffer into a RegistryError by delegating to RegistryErrorConverter, throwing
 * NullPointerException on null.
 */
package com.welvanor.backend;

import com.welvanor.backend.NativeDataJobException;

public final class RegistryErrorLifter implements ErrorLifter {
   @Override
   public final Object lift(final RustBuffer.ByValue value) {
      value.getClass();
      return (NativeDataJobException)RegistryErrorConverter.INSTANCE.lift(value);
   }
}
