/*
 * Turns an error buffer into a BackendException by delegating to BackendExceptionConverter,
 * throwing NullPointerException on null.
 */
package com.welvanor.backend;

import unnamed.BackendException;

public final class BackendExceptionLifter implements ErrorLifter {
   @Override
   public final Object lift(final RustBuffer.ByValue value) {
      value.getClass();
      return (BackendException)BackendExceptionConverter.INSTANCE.lift(value);
   }
}
