/*
 * Serializes a BinaryRecord to and from a byte buffer as three fields: first as UTF-8 text, then
 * the raw data bytes, then last as UTF-8 text, each behind a 4-byte int length. allocationSize
 * gives an upper bound on what write emits. read takes the fields back in the same order write
 * puts them. lift and liftFromRustBuffer reuse the interface defaults and only cast the result.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import com.welvanor.backend.DescriptorLibraryMetadata;
import kotlin.text.Charsets;

public final class BinaryRecordConverter implements LiftingConverter {
   public static final BinaryRecordConverter instance = new BinaryRecordConverter();

   @Override
   public final Object lift(final RustBuffer.ByValue value) {
      return (DescriptorLibraryMetadata) LiftingConverter.super.lift(value);
   }

   @Override
   public final long allocationSize(final Object value) {
      DescriptorLibraryMetadata record = (DescriptorLibraryMetadata) value;
      record.getClass();
      // Each string takes at most 3 bytes per char plus a 4-byte length prefix.
      long stringSize = (long)record.getMetadataJson().length() * 3L + 4L;
      // Example: first "ab" gives 10, data of 5 bytes adds 9, and an empty last adds 4, for a
      // total of 23.
      long total = record.getCoverBytes().length + 4L + stringSize;
      stringSize = (long)record.getCoverMime().length() * 3L + 4L;
      return total + stringSize;
   }

   @Override
   public final Object liftBuffer(final RustBuffer.ByValue value) {
      return (DescriptorLibraryMetadata) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final void write(final Object value, final ByteBuffer buf) {
      try {
         DescriptorLibraryMetadata record = (DescriptorLibraryMetadata) value;
         record.getClass();
         CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
         encoder.onMalformedInput(CodingErrorAction.REPORT);
         String text = record.getMetadataJson();
         CharBuffer chars = CharBuffer.wrap((CharSequence) text);
         // An unpaired surrogate makes encode throw CharacterCodingException, which rethrow passes
         // on without it being declared.
         ByteBuffer encoded = encoder.encode(chars);
         encoded.getClass();
         // The encoded buffer starts at position 0, so its limit is the byte count written as the
         // prefix.
         buf.putInt(encoded.limit());
         buf.put(encoded);
         buf.putInt(record.getCoverBytes().length);
         buf.put(record.getCoverBytes());
         encoder = Charsets.UTF_8.newEncoder();
         encoder.onMalformedInput(CodingErrorAction.REPORT);
         text = record.getCoverMime();
         chars = CharBuffer.wrap((CharSequence) text);
         encoded = encoder.encode(chars);
         encoded.getClass();
         buf.putInt(encoded.limit());
         buf.put(encoded);
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   @Override
   public final Object read(final ByteBuffer buf) {
      // A negative length throws NegativeArraySizeException, and a length past the remaining bytes
      // makes get throw BufferUnderflowException.
      byte[] bytes = new byte[buf.getInt()];
      buf.get(bytes);
      Charset charset = Charsets.UTF_8;
      String first = new String(bytes, charset);
      byte[] data = new byte[buf.getInt()];
      buf.get(data);
      bytes = new byte[buf.getInt()];
      buf.get(bytes);
      String last = new String(bytes, charset);
      DescriptorLibraryMetadata record = new DescriptorLibraryMetadata(null, null, null);
      record.setMetadataJson(first);
      record.setCoverBytes(data);
      record.setCoverMime(last);
      return record;
   }

   // Rethrows checked encoding errors without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked, so the original throwable escapes unchanged; the RuntimeException
      // return type only lets callers write throw.
      throw (T) thrown;
   }
}
