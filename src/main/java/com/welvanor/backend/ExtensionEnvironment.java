/*
 * Wraps a native extension-environment handle and forwards each operation to a native function on
 * UniffiLib.INSTANCE. Every call is guarded by a reference count, so the handle is released only
 * after close() and every call still in progress have finished. Each method takes a reference in
 * callCounter with a compare-and-set retry, clones the handle with cloneHandle(), calls the native
 * function with a fresh status pointer, and turns a nonzero status byte into an exception. It then
 * gives the reference back in a finally block. Returned handles are wrapped in new objects such as
 * DownloadState, and returned strings are copied out of a native buffer that is then freed.
 */
package com.welvanor.backend;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CleanerHandle;
import unnamed.CleanerRegistry;
import com.welvanor.backend.JsExtensionException;
import unnamed.UniffiCleaner;
import com.welvanor.backend.DownloadDirectoryScope;
import unnamed.HandleCleaner;
import unnamed.InternalException;
import unnamed.RustCallHelper;
import unnamed.ErrorReporter;
import kotlin.text.Charsets;

/**
 * Being AutoCloseable lets try-with-resources drop the owner reference. Once every reference is
 * gone, any further call takes the already-destroyed branch instead of reaching native code.
 */
public final class ExtensionEnvironment implements AutoCloseable {
   /**
    * Raw native handle, fixed for the object's life. A value of zero makes cloneHandle() throw
    * NoHandleException, and each native call receives a clone rather than this value.
    */
   public final long handle;
   /**
    * Flips to true on the first close(), so the owner reference in callCounter is dropped at most
    * once however often close() is called.
    */
   public final AtomicBoolean close = new AtomicBoolean(false);
   /**
    * Starts at 1 for the owner, plus one for each call in progress. Example: the count is 1, a
    * call raises it to 2, close() lowers it to 1 without releasing, and the call's finally block
    * then lowers it to 0 and releases the cleanable.
    */
   public final AtomicLong callCounter = new AtomicLong(1L);
   /**
    * In the code shown, this is released only by a decrement that brings callCounter to zero.
    */
   public final CleanerHandle cleanable;

   public ExtensionEnvironment(long handle) {
      this.handle = handle;
      UniffiCleaner cleaner = UniffiLib.INSTANCE.getCLEANER$android_app_release();
      // The cleanup action is built around this same handle, so releasing the cleanable acts on
      // the handle this object wraps.
      HandleCleaner cleanupAction = new HandleCleaner(handle, (byte) 5);
      // The cast requires the library's cleaner to be a DefaultCleanerRegistry; any other registry
      // type would throw ClassCastException while the object is being constructed.
      this.cleanable = ((CleanerRegistry) cleaner).register(this, cleanupAction);
   }

   /**
    * Gets a second native handle to the same object, which the calling method then passes to its
    * native function in place of this.handle.
    */
   public final long cloneHandle() {
      if (this.handle != 0L) {
         // Each call gets its own status pointer, so concurrent calls never read one another's
         // outcome.
         Pointer status$iface = RustCallHelper.allocateStatus();
         long it = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_clone_extensionenvironment(
            handle, status$iface
         );
         // The first byte of the status is 0 on success; any other value marks a failure, and
         // statusOf reads the whole status so checkCallStatus can raise the matching exception.
         if (status$iface.getByte(0L) != 0) {
            UniffiRustCallStatus status = RustCallHelper.readStatus(status$iface);
            NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, status);
            // checkCallStatus always throws
            throw null;
         }
         // Returned only after a zero status byte, so callers never receive a handle from a failed
         // clone.
         return it;
      } else {
         // Every method below calls cloneHandle() inside its guarded block, so for a zero handle
         // they all fail here, and their finally blocks still give the reference back.
         throw new InternalException("uniffiCloneHandle() called on NoHandle object");
      }
   }

   @Override
   public final synchronized void close() {
      // The compare-and-set ensures only the first close() removes the owner reference. The
      // release happens here only if no call still holds a reference; otherwise the finally block
      // of the last call to finish performs it.
      if (this.close.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
         CleanerHandle cleanable = this.cleanable;
         // The field is assigned in the constructor, so it is null only if register returned null;
         // the per-call finally blocks use the same guard.
         if (cleanable != null) {
            cleanable.release();
         }
      }
   }

   /**
    * Calls the native cleanup_connections function on a cloned handle. It takes and returns its
    * own reference and leaves the owner reference in place, so close() is still needed to release
    * the handle.
    */
   public final void destroy() {
      // A retry loop, because another thread may change callCounter between get() and
      // compareAndSet(); a lost race rereads the count and tries again.
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         // A count of zero means the handle was already released, so no native call may be made
         // with it.
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return;
         }

         // Long.MAX_VALUE is refused because adding one would wrap around to a negative count.
         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }

         // Success means this call now holds a reference, so the handle cannot be released until
         // the finally block below gives it back.
         if (this.callCounter.compareAndSet(c, c + 1L)) {
            try {
               long clonedHandle = this.cloneHandle();
               // Failures of this method are converted through ConfigException.instance, while the
               // getters use CallErrorHandler.INSTANCE.
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_cleanup_connections(
                  clonedHandle, status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               // This runs even when cloneHandle() or the native call throws, so a failed call
               // never keeps its reference. If close() already ran, this decrement can be the last
               // one and performs the release.
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }

            // Returns after one guarded call; the loop repeats only when the compare-and-set loses
            // a race.
            return;
         }
      }
   }

   /**
    * Returns a new DownloadState around the handle that download_state returns; failures are
    * converted through CallErrorHandler.INSTANCE.
    */
   public final DownloadState getDownloadState() {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return null;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return null;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            // Declared outside the try so the handle can be wrapped after the finally block has
            // already dropped this call's reference.
            long stateHandle;
            try {
               long clonedHandle = this.cloneHandle();
               CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
               Pointer status$iface = RustCallHelper.allocateStatus();
               stateHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_download_state(
                  clonedHandle, status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            // stateHandle is definitely assigned here, because every failure path inside the try
            // throws before reaching this line.
            return new DownloadState(stateHandle);
         }
      }
   }

   /**
    * Follows the same guarded pattern as getDownloadState and returns a new FfmpegCommands around
    * the handle from ffmpeg_commands.
    */
   public final FfmpegCommands getFfmpegCommands() {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return null;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return null;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            long commandsHandle;
            try {
               long clonedHandle = this.cloneHandle();
               CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
               Pointer status$iface = RustCallHelper.allocateStatus();
               commandsHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_ffmpeg_commands(
                  clonedHandle, status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            // The wrapper is built after the reference is given back, so a release triggered by
            // that decrement has already happened by this point.
            return new FfmpegCommands(commandsHandle);
         }
      }
   }

   /**
    * Sends paths to grant_download_directories and wraps the returned handle in a
    * DownloadDirectoryGrant; failures go through ConfigException.instance.
    */
   public final DownloadDirectoryScope grantDownloadDirectories(List paths) {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return null;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return null;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            long grantHandle;
            try {
               long clonedHandle = this.cloneHandle();
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               // The list is lowered inside the try, so if conversion fails, callCounter is still
               // decremented in the finally block.
               grantHandle = UniffiLib.INSTANCE
                  .uniffi_welvanor_mobile_fn_method_extensionenvironment_grant_download_directories(
                     clonedHandle, StringListConverter.INSTANCE.lower(paths), status$iface
                  );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            return new DownloadDirectoryScope(grantHandle);
         }
      }
   }

   /**
    * Returns a new LogBuffer around the handle from log_buffer, converting failures with
    * CallErrorHandler.INSTANCE like the other getters.
    */
   public final LogBuffer getLogBuffer() {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return null;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return null;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            long bufferHandle;
            try {
               long clonedHandle = this.cloneHandle();
               CallErrorHandler errorHandler = CallErrorHandler.INSTANCE;
               Pointer status$iface = RustCallHelper.allocateStatus();
               bufferHandle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_log_buffer(
                  clonedHandle, status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }
            return new LogBuffer(bufferHandle);
         }
      }
   }

   /**
    * Encodes callback into a newly allocated native buffer, passes it to resolve_callback_state,
    * and decodes the returned native buffer into a String with hr.a, the same value used for
    * encoding.
    */
   public final String resolveCallbackState(String callback) {
      // The try around the whole loop exists only to rethrow a CharacterCodingException from
      // encode() without a throws clause.
      try {
         while (true) {
            CleanerHandle cleanable = this.cleanable;
            long c = this.callCounter.get();
            if (c == 0L) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
               return null;
            }

            if (c == Long.MAX_VALUE) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
               return null;
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
               RustBuffer.ByValue result;
               try {
                  long clonedHandle = this.cloneHandle();
                  StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
                  Pointer status$iface = RustCallHelper.allocateStatus();
                  UniffiLib lib = UniffiLib.INSTANCE;
                  CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                  // Malformed input makes encode() throw a CharacterCodingException instead of
                  // putting replacement bytes into the argument.
                  encoder.onMalformedInput(CodingErrorAction.REPORT);
                  ByteBuffer byteBuf = encoder.encode(CharBuffer.wrap(callback));
                  // The limit of the encoded buffer is its byte length. For a callback that
                  // encodes to 40 bytes, a 40-byte native buffer is allocated and the 40 bytes are
                  // copied into it.
                  long size = byteBuf.limit();
                  RustBuffer.ByValue argument = RustBufferOps.allocRustBuffer(size);
                  ByteBuffer buffer = argument.asByteBuffer();
                  buffer.put(byteBuf);
                  result = lib.uniffi_welvanor_mobile_fn_method_extensionenvironment_resolve_callback_state(
                     clonedHandle, argument, status$iface
                  );
                  if (status$iface.getByte(0L) != 0) {
                     NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                     // checkCallStatus always throws
                     throw null;
                  }
               } finally {
                  if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                     cleanable.release();
                  }
               }

               // Decoding happens after the reference is given back. The finally block frees the
               // native result buffer even if copying or decoding throws.
               try {
                  // The buffer is read as exactly result.len bytes after a cast to int. An empty
                  // result gives an empty String.
                  byte[] ba = new byte[(int)result.len];
                  ByteBuffer bb = result.asByteBuffer();
                  bb.get(ba);
                  return new String(ba, Charsets.UTF_8);
               } finally {
                  RustBufferOps.freeRustBuffer(result);
               }
            }
         }
      } catch (CharacterCodingException e) {
         // sneakyThrow never returns; the throw keyword only tells the compiler this branch ends.
         throw sneakyThrow(e);
      }
   }

   /**
    * Uses the same encode, call, decode and free sequence as resolveCallbackState, but calls
    * consume_callback_state.
    */
   public final String consumeCallbackState(String callback) {
      try {
         while (true) {
            CleanerHandle cleanable = this.cleanable;
            long c = this.callCounter.get();
            if (c == 0L) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
               return null;
            }

            if (c == Long.MAX_VALUE) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
               return null;
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
               RustBuffer.ByValue result;
               try {
                  long clonedHandle = this.cloneHandle();
                  StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
                  Pointer status$iface = RustCallHelper.allocateStatus();
                  UniffiLib lib = UniffiLib.INSTANCE;
                  CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                  encoder.onMalformedInput(CodingErrorAction.REPORT);
                  ByteBuffer byteBuf = encoder.encode(CharBuffer.wrap(callback));
                  long size = byteBuf.limit();
                  RustBuffer.ByValue argument = RustBufferOps.allocRustBuffer(size);
                  ByteBuffer buffer = argument.asByteBuffer();
                  buffer.put(byteBuf);
                  // The encoded argument and the cloned handle go to consume_callback_state in
                  // that order, and the result buffer is owned here until it is freed below.
                  result = lib.uniffi_welvanor_mobile_fn_method_extensionenvironment_consume_callback_state(
                     clonedHandle, argument, status$iface
                  );
                  if (status$iface.getByte(0L) != 0) {
                     NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                     // checkCallStatus always throws
                     throw null;
                  }
               } finally {
                  if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                     cleanable.release();
                  }
               }

               try {
                  byte[] ba = new byte[(int)result.len];
                  ByteBuffer bb = result.asByteBuffer();
                  bb.get(ba);
                  // Decodes with the same hr.a used to encode the argument.
                  return new String(ba, Charsets.UTF_8);
               } finally {
                  RustBufferOps.freeRustBuffer(result);
               }
            }
         }
      } catch (CharacterCodingException e) {
         // A CharacterCodingException can only come from encoding callback, before any native call
         // is made.
         throw sneakyThrow(e);
      }
   }

   /**
    * Lowers the flag to byte 1 or 0 for set_allow_private_network; failures go through
    * ConfigException.instance.
    */
   public final void setAllowPrivateNetwork(boolean allowPrivateNetwork) {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            try {
               long clonedHandle = this.cloneHandle();
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_set_allow_private_network(
                  clonedHandle, allowPrivateNetwork ? (byte)1 : (byte)0, status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }

            return;
         }
      }
   }

   /**
    * Lowers paths with StringListConverter.instance and passes them to
    * set_allowed_download_directories. Unlike grantDownloadDirectories, it returns nothing.
    */
   public final void setAllowedDownloadDirectories(List paths) {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            try {
               long clonedHandle = this.cloneHandle();
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               UniffiLib.INSTANCE
                  .uniffi_welvanor_mobile_fn_method_extensionenvironment_set_allowed_download_directories(
                     clonedHandle, StringListConverter.INSTANCE.lower(paths), status$iface
                  );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }

            return;
         }
      }
   }

   /**
    * Lowers state and code separately with StringConverter and passes them to set_auth_code in
    * that order.
    */
   public final void setAuthCode(String state, String code) {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            try {
               long clonedHandle = this.cloneHandle();
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               // Both strings are lowered inside the try, so a conversion failure still decrements
               // callCounter in the finally block.
               UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_set_auth_code(
                  clonedHandle,
                  FfiConverterString.INSTANCE.lower(state),
                  FfiConverterString.INSTANCE.lower(code),
                  status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }

            return;
         }
      }
   }

   /**
    * Lowers each flag to byte 1 or 0; insecureTls is passed before httpAllowed. For example,
    * (true, false) sends 1 then 0.
    */
   public final void setNetworkCompatibilityOptions(boolean insecureTls, boolean httpAllowed) {
      while (true) {
         CleanerHandle cleanable = this.cleanable;
         long c = this.callCounter.get();
         if (c == 0L) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
            return;
         }

         if (c == Long.MAX_VALUE) {
            ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
            return;
         }

         if (this.callCounter.compareAndSet(c, c + 1L)) {
            try {
               long clonedHandle = this.cloneHandle();
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               UniffiLib.INSTANCE
                  .uniffi_welvanor_mobile_fn_method_extensionenvironment_set_network_compatibility_options(
                     clonedHandle, insecureTls ? (byte)1 : (byte)0, httpAllowed ? (byte)1 : (byte)0, status$iface
                  );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }

            return;
         }
      }
   }

   /**
    * Encodes runtimeState into a newly allocated native buffer and passes it to set_runtime_state;
    * nothing is returned.
    */
   public final void setRuntimeState(String runtimeState) {
      try {
         while (true) {
            CleanerHandle cleanable = this.cleanable;

            long c;
            // The inner do-while retries only the compare-and-set, so the outer loop runs once and
            // ends at the return below.
            do {
               c = this.callCounter.get();
               if (c == 0L) {
                  ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
                  return;
               }

               if (c == Long.MAX_VALUE) {
                  ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
                  return;
               }
            } while (!this.callCounter.compareAndSet(c, c + 1L));

            try {
               long clonedHandle = this.cloneHandle();
               StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
               Pointer status$iface = RustCallHelper.allocateStatus();
               UniffiLib lib = UniffiLib.INSTANCE;
               CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
               encoder.onMalformedInput(CodingErrorAction.REPORT);
               // Encoding happens after the reference is taken, so a CharacterCodingException here
               // still passes through the finally block before reaching the outer catch.
               ByteBuffer byteBuf = encoder.encode(CharBuffer.wrap(runtimeState));
               long size = byteBuf.limit();
               RustBuffer.ByValue argument = RustBufferOps.allocRustBuffer(size);
               ByteBuffer buffer = argument.asByteBuffer();
               buffer.put(byteBuf);
               lib.uniffi_welvanor_mobile_fn_method_extensionenvironment_set_runtime_state(
                  clonedHandle, argument, status$iface
               );
               if (status$iface.getByte(0L) != 0) {
                  NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                  // checkCallStatus always throws
                  throw null;
               }
            } finally {
               // Releases the handle if close() ran while this call was in progress.
               if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.release();
               }
            }

            return;
         }
      } catch (CharacterCodingException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Lowers pairToken and grant with StringConverter and passes them to set_session_grant in that
    * order, using the same do-while guard as setRuntimeState.
    */
   public final void setSessionGrant(String pairToken, String grant) {
      while (true) {
         CleanerHandle cleanable = this.cleanable;

         long c;
         do {
            c = this.callCounter.get();
            if (c == 0L) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
               return;
            }

            if (c == Long.MAX_VALUE) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
               return;
            }
         } while (!this.callCounter.compareAndSet(c, c + 1L));

         try {
            long clonedHandle = this.cloneHandle();
            StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
            Pointer status$iface = RustCallHelper.allocateStatus();
            UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_method_extensionenvironment_set_session_grant(
               clonedHandle,
               FfiConverterString.INSTANCE.lower(pairToken),
               FfiConverterString.INSTANCE.lower(grant),
               status$iface
            );
            if (status$iface.getByte(0L) != 0) {
               NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
               // checkCallStatus always throws
               throw null;
            }
         } finally {
            // Gives the reference back whether or not lowering or the native call threw.
            if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
               cleanable.release();
            }
         }

         return;
      }
   }

   /**
    * Encodes concatValue into a native buffer, calls the settings function, and returns the result
    * decoded with hr.a. The result buffer is freed after the copy.
    */
   public final String querySettings(String concatValue) {
      try {
         while (true) {
            CleanerHandle cleanable = this.cleanable;
            long c = this.callCounter.get();
            if (c == 0L) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" object has already been destroyed"));
               return null;
            }

            if (c == Long.MAX_VALUE) {
               ErrorReporter.illegalState(ExtensionEnvironment.class.getSimpleName().concat(" call counter would overflow"));
               return null;
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
               RustBuffer.ByValue result;
               try {
                  long clonedHandle = this.cloneHandle();
                  StatusErrorHandler errorHandler = JsExtensionException.ERROR_HANDLER;
                  Pointer status$iface = RustCallHelper.allocateStatus();
                  UniffiLib lib = UniffiLib.INSTANCE;
                  CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                  encoder.onMalformedInput(CodingErrorAction.REPORT);
                  ByteBuffer byteBuf = encoder.encode(CharBuffer.wrap(concatValue));
                  long size = byteBuf.limit();
                  RustBuffer.ByValue argument = RustBufferOps.allocRustBuffer(size);
                  ByteBuffer buffer = argument.asByteBuffer();
                  buffer.put(byteBuf);
                  // The cloned handle is passed first, then the encoded argument, then the status
                  // pointer.
                  result = lib.uniffi_welvanor_mobile_fn_method_extensionenvironment_settings(
                     clonedHandle, argument, status$iface
                  );
                  if (status$iface.getByte(0L) != 0) {
                     NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status$iface));
                     // checkCallStatus always throws
                     throw null;
                  }
               } finally {
                  if (this.callCounter.decrementAndGet() == 0L && cleanable != null) {
                     cleanable.release();
                  }
               }

               // The reference is already given back here, so only the result buffer remains owned
               // by this method.
               try {
                  byte[] ba = new byte[(int)result.len];
                  ByteBuffer bb = result.asByteBuffer();
                  bb.get(ba);
                  return new String(ba, Charsets.UTF_8);
               } finally {
                  RustBufferOps.freeRustBuffer(result);
               }
            }
         }
      } catch (CharacterCodingException e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure turns the cast to T into a no-op at run time, so the original exception object is
      // thrown unchanged. Callers infer T as an unchecked type and need no throws clause.
      throw (T) thrown;
   }
}
