/*
 * Builds an ExtensionManager by passing the caller's strings, lowered with StringConverter, plus
 * two fixed literals to the native constructor, and wraps the returned handle.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import com.welvanor.backend.ExtensionManagerException;
import unnamed.RustCallHelper;

public abstract class ExtensionManagerFactory {
   public static ExtensionManager create(String dataDir, String username, String password, String lyricsApiKey, String lyricsOptions) {
      ExtensionErrorLifter errorHandler = ExtensionManagerException.ERROR_HANDLER;
      Pointer status = RustCallHelper.allocateStatus();
      long handle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_constructor_extensionmanager_with_lyrics_settings(
            FfiConverterString.INSTANCE.lower(dataDir),
            FfiConverterString.INSTANCE.lower(username),
            FfiConverterString.INSTANCE.lower(password),
            FfiConverterString.INSTANCE.lower("5.5.0"),
            30000L,
            FfiConverterString.INSTANCE.lower(lyricsApiKey),
            FfiConverterString.INSTANCE.lower(lyricsOptions),
            status
      );
      // A nonzero first status byte means the native call failed; the error is raised through the
      // ExtensionException2 handler and no manager is built.
      if (status.getByte(0L) != 0) {
         NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
         // raise() never returns
         throw null;
      }
      return new ExtensionManager(handle);
   }
}
