/*
 * Wraps a native extension repository handle and forwards catalog, download, registry and shutdown
 * requests to it. Every method follows one protocol: callCounter starts at 1 for the object's own
 * reference, and each call raises it by compare-and-set while it is nonzero. The call then passes
 * a freshly cloned handle to the native function and lowers the count again in a finally block.
 * Whichever decrement reaches zero, from a call or from close, releases the cleaner registration,
 * and after that every method reports the object as destroyed. Native failures are read from a
 * status byte and raised through an error handler.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.UniffiCleaner;
import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import com.welvanor.backend.ExtensionRepositoryException;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.RustCallHelper;
import unnamed.ErrorReporter;
import kotlin.text.Charsets;

public final class ExtensionRepository implements AutoCloseable {
   /**
    * Set once by close, so a repeated close cannot drop the initial reference a second time.
    */
   public final AtomicBoolean wasDestroyed;
   /**
    * Count of live references: 1 for the object itself plus one per call in progress; 0 means
    * released.
    */
   public final AtomicLong callCounter;
   public final long handle;
   public final CleanerHandle cleanable;

   /**
    * Throws CharacterCodingException when storageDir cannot be encoded as UTF-8; a native failure
    * is raised through the ErrorCallbacks handler instead.
    */
   public ExtensionRepository(ExtensionManager manager, String storageDir) throws CharacterCodingException {
      ErrorCallbackLifter errorHandler = ExtensionRepositoryException.ERROR_HANDLER;
      Pointer status = RustCallHelper.allocateStatus();
      UniffiLib library = UniffiLib.INSTANCE;
      // The manager's handle is passed as the value returned by cloneHandle, not read directly.
      long managerHandle = manager.uniffiCloneHandle();
      // storageDir is encoded here into a RustBuffer sized to its exact byte count, where the
      // other methods use StringConverter.lower.
      ByteBuffer encoded = Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT).encode(CharBuffer.wrap(storageDir));
      RustBuffer.ByValue arg = RustBufferOps.allocRustBuffer(encoded.limit());
      arg.asByteBuffer().put(encoded);
      long newHandle = library.uniffi_welvanor_mobile_fn_constructor_extensionrepository_new(managerHandle, arg, status);
      // Status is checked before any field is assigned, so a failed construction never registers a
      // cleaner.
      if (status.getByte(0L) != 0) {
         NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
         // raise() never returns
         throw null;
      }
      this.wasDestroyed = new AtomicBoolean(false);
      // Starting at 1 represents this object's own reference, which only close gives up.
      this.callCounter = new AtomicLong(1L);
      this.handle = newHandle;
      UniffiCleaner cleaner = library.getCLEANER$android_app_release();
      // The registration records the raw handle; cleanable.release() is called only when
      // callCounter reaches zero.
      this.cleanable = ((CleanerRegistry) cleaner).register(this, new HandleCleaner(this.handle, (byte) 7));
   }

   /**
    * Wraps a handle the native library already made, as FfiConverterTypeExtensionRepository lifts it.
    */
   public ExtensionRepository(long handle) {
      this.wasDestroyed = new AtomicBoolean(false);
      this.callCounter = new AtomicLong(1L);
      this.handle = handle;
      UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
      this.cleanable = ((CleanerRegistry) cleaner).register(this, new HandleCleaner(handle, (byte) 7));
   }

   /**
    * Returns the catalog as a UTF-8 string, passing allowBase to the native side as byte 1 or 0.
    */
   public final String getCatalog(boolean allowBase) {
      CleanerHandle cleanable = this.cleanable;
      while (true) {
         AtomicLong callCounter = this.callCounter;
         // The count is reread on every pass, because a failed compare-and-set below means another
         // thread changed it first.
         long count = callCounter.get();
         // Zero means close and all in-flight calls have dropped their references, so the loop
         // exits to the destroyed error.
         if (count == 0L) {
            break;
         }
         // Refuses to increment past Long.MAX_VALUE so the counter cannot wrap to a negative
         // value.
         if (count == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" call counter would overflow"));
            return null;
         }
         // hold a call reference so the native object is not freed during the call
         if (callCounter.compareAndSet(count, count + 1L)) {
            RustBuffer.ByValue result;
            try {
               // Each native call gets its own clone from uniffiCloneHandle rather than
               // this.handle itself.
               long clonedHandle = uniffiCloneHandle();
               ErrorCallbackLifter errorHandler = ExtensionRepositoryException.ERROR_HANDLER;
               Pointer status = RustCallHelper.allocateStatus();
               result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionrepository_catalog(clonedHandle,
                     allowBase ? (byte) 1 : (byte) 0, status);
               if (status.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                  throw null;
               }
            } finally {
               // Example: a call raises the count from 1 to 2; if close runs meanwhile it drops
               // the count to 1 without releasing, and this decrement reaches 0 and releases the
               // cleaner.
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            try {
               // Decoding happens after the counter is dropped, and the finally block frees the
               // returned buffer whether or not the copy succeeds.
               byte[] bytes = new byte[(int) result.len];
               result.asByteBuffer().get(bytes);
               return new String(bytes, Charsets.UTF_8);
            } finally {
               RustBufferOps.freeRustBuffer(result);
            }
         }
      }
      ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" object has already been destroyed"));
      return null;
   }

   /**
    * Sends the three strings, each lowered with StringConverter, and returns the native UTF-8
    * result, guarded by the same reference counting as getCatalog.
    */
   public final String download(String geoJsonBase64, String outputDir, String registryUrl) {
      CleanerHandle cleanable = this.cleanable;
      while (true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            break;
         }
         if (count == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" call counter would overflow"));
            return null;
         }
         if (callCounter.compareAndSet(count, count + 1L)) {
            RustBuffer.ByValue result;
            try {
               long clonedHandle = uniffiCloneHandle();
               ErrorCallbackLifter errorHandler = ExtensionRepositoryException.ERROR_HANDLER;
               Pointer status = RustCallHelper.allocateStatus();
               result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionrepository_download(clonedHandle,
                     FfiConverterString.INSTANCE.lower(geoJsonBase64), FfiConverterString.INSTANCE.lower(outputDir), FfiConverterString.INSTANCE.lower(registryUrl), status);
               if (status.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                  throw null;
               }
            } finally {
               // Dropping the call reference in finally keeps the count correct even when raise
               // throws.
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            try {
               byte[] bytes = new byte[(int) result.len];
               result.asByteBuffer().get(bytes);
               return new String(bytes, Charsets.UTF_8);
            } finally {
               RustBufferOps.freeRustBuffer(result);
            }
         }
      }
      ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" object has already been destroyed"));
      return null;
   }

   @Override
   public final synchronized void close() {
      // Only the first close flips wasDestroyed, so only it drops the initial reference. Release
      // happens here only when no call is in progress; otherwise the last call's finally does it.
      if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L && this.cleanable != null) {
         this.cleanable.release();
      }
   }

   public final String resolveRegistryUrl(String registryUrl) {
      // The whole body sits in a try so the checked CharacterCodingException from encoding
      // registryUrl can be rethrown without being declared.
      try {
         CleanerHandle cleanable = this.cleanable;
         while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            if (count == 0L) {
               break;
            }
            if (count == Long.MAX_VALUE) {
               ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" call counter would overflow"));
               return null;
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
               RustBuffer.ByValue result;
               try {
                  long clonedHandle = uniffiCloneHandle();
                  ErrorCallbackLifter errorHandler = ExtensionRepositoryException.ERROR_HANDLER;
                  Pointer status = RustCallHelper.allocateStatus();
                  ByteBuffer encoded = Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT).encode(CharBuffer.wrap(registryUrl));
                  // The argument buffer is allocated with exactly encoded.limit() bytes, the UTF-8
                  // length of registryUrl.
                  RustBuffer.ByValue arg = RustBufferOps.allocRustBuffer(encoded.limit());
                  arg.asByteBuffer().put(encoded);
                  result = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionrepository_resolve_registry_url(clonedHandle,
                        arg, status);
                  if (status.getByte(0L) != 0) {
                     NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                     throw null;
                  }
               } finally {
                  if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                     cleanable.release();
                  }
               }
               try {
                  byte[] bytes = new byte[(int) result.len];
                  result.asByteBuffer().get(bytes);
                  return new String(bytes, Charsets.UTF_8);
               } finally {
                  RustBufferOps.freeRustBuffer(result);
               }
            }
         }
         ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" object has already been destroyed"));
         return null;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Lowers the list through StringListListConverter into one buffer and returns nothing; failures
    * come back through the status byte as in the other calls.
    */
   public final void setRegistryUrls(ArrayList urls) {
      CleanerHandle cleanable = this.cleanable;
      while (true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            break;
         }
         if (count == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }
         if (callCounter.compareAndSet(count, count + 1L)) {
            try {
               long clonedHandle = uniffiCloneHandle();
               ErrorCallbackLifter errorHandler = ExtensionRepositoryException.ERROR_HANDLER;
               Pointer status = RustCallHelper.allocateStatus();
               UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionrepository_set_registry_urls(clonedHandle,
                     StringListConverter.INSTANCE.lowerBuffer(urls), status);
               if (status.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                  throw null;
               }
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            // Returning here ends the retry loop; without it the native call would repeat on the
            // next pass.
            return;
         }
      }
      // Reached only when the count was already 0, either at entry or on a retry.
      ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" object has already been destroyed"));
   }

   /**
    * Asks the native side for a new handle to the same repository; a 0 handle is refused up front,
    * and clone failures are raised through NullCallStatusHandler.
    */
   public final long uniffiCloneHandle() {
      try {
         long handle = this.handle;
         if (handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
         }
         Pointer status = RustCallHelper.allocateStatus();
         long clonedHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_extensionrepository(handle, status);
         if (status.getByte(0L) != 0) {
            NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(status));
            throw null;
         }
         return clonedHandle;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final void shutdown() {
      CleanerHandle cleanable = this.cleanable;
      while (true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            break;
         }
         if (count == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }
         if (callCounter.compareAndSet(count, count + 1L)) {
            try {
               long clonedHandle = uniffiCloneHandle();
               // shutdown raises failures through NullCallStatusHandler rather than the
               // ErrorCallbacks handler used by the other methods.
               CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
               Pointer status = RustCallHelper.allocateStatus();
               UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionrepository_shutdown(clonedHandle, status);
               if (status.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status));
                  throw null;
               }
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            return;
         }
      }
      ErrorReporter.illegalState(ExtensionRepository.class.getSimpleName().concat(" object has already been destroyed"));
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased cast lets the throwable pass out unchanged, and the declared RuntimeException
      // return lets callers write throw.
      throw (T) thrown;
   }
}
