/*
 * Turns an error buffer into an ApiError through ApiErrorConverter, throwing NullPointerException
 * on null.
 */
package com.welvanor.backend;

import unnamed.ApiError;

public final class ApiErrorLifter implements ErrorLifter {
   @Override
   public final Object lift(final RustBuffer.ByValue value) {
      value.getClass();
      return (ApiError)ApiErrorConverter.INSTANCE.lift(value);
   }
}
