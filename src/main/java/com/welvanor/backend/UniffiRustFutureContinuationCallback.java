/*
 * JNA callback that native code invokes with a long data value and a poll-result byte.
 */
package com.welvanor.backend;

import com.sun.jna.Callback;

public abstract interface UniffiRustFutureContinuationCallback extends Callback {
   public abstract void callback(long data, byte pollResult);
}
