/*
 * Builds an ExtensionManager by passing the caller's strings, lowered with StringConverter, plus
 * two fixed literals to the native constructor, and wraps the returned handle.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import unnamed.ExtensionException2;
import unnamed.RustCallHelper;

public abstract class ExtensionManagerFactory {
   public static ExtensionManager create(String dataDir, String username, String password, String lyricsApiKey, String lyricsOptions) {
      ExtensionErrorLifter errorHandler = ExtensionException2.errorHandler;
      Pointer status = RustCallHelper.allocStatus();
      long handle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_constructor_extensionmanager_with_lyrics_settings(
            StringConverter.lower(dataDir),
            StringConverter.lower(username),
            StringConverter.lower(password),
            StringConverter.lower("5.5.0"),
            30000L,
            StringConverter.lower(lyricsApiKey),
            StringConverter.lower(lyricsOptions),
            status
      );
      // A nonzero first status byte means the native call failed; the error is raised through the
      // ExtensionException2 handler and no manager is built.
      if (status.getByte(0L) != 0) {
         RustCallErrors.raise(errorHandler, RustCallHelper.readStatus(status));
         // raise() never returns
         throw null;
      }
      return new ExtensionManager(handle);
   }
}
