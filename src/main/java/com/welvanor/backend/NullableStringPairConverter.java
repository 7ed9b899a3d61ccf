/*
 * Converts a TextPair to and from the byte layout used across the native boundary. The layout is a
 * length-prefixed UTF-8 first string, then a one-byte presence tag, then, only when the tag is
 * nonzero, a length-prefixed UTF-8 second string. read and write walk the same field order, and
 * allocationSize gives the upper bound that is reserved before write runs.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;
import com.welvanor.backend.LibraryCoverSlot;

public final class NullableStringPairConverter implements LiftingConverter {
   public static final NullableStringPairConverter INSTANCE = new NullableStringPairConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      // The cast makes a lifted value that is not a TextPair fail here with ClassCastException.
      return (LibraryCoverSlot) LiftingConverter.super.lift(value);
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (LibraryCoverSlot) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      int firstLen = buf.getInt();
      byte[] firstBytes = new byte[firstLen];
      buf.get(firstBytes);
      String first = new String(firstBytes, Charsets.UTF_8);
      // Any nonzero tag counts as present; only 0 yields a null second string.
      int tag = buf.get();
      String second;
      if (tag == 0) {
         second = null;
      } else {
         int secondLen = buf.getInt();
         byte[] secondBytes = new byte[secondLen];
         buf.get(secondBytes);
         second = new String(secondBytes, Charsets.UTF_8);
      }

      LibraryCoverSlot textPair = new LibraryCoverSlot(null, null);
      textPair.setStem(first);
      textPair.setCached(second);
      return textPair;
   }

   @Override
   public final long allocationSize(Object obj) {
      // Example: first "ab" with second null reserves 4 + 6 + 1 = 11 bytes; with second "xyz" it
      // reserves 4 + 6 + 9 + 5 = 24.
      LibraryCoverSlot value = (LibraryCoverSlot) obj;
      // up to three bytes per char plus a length prefix; the optional second string also carries a presence tag
      return 4L + (long)value.getStem().length() * 3L + (value.getCached() == null ? 1L : (long)value.getCached().length() * 3L + 5L);
   }

   @Override
   public final void write(Object obj, ByteBuffer buf) {
      try {
         LibraryCoverSlot value = (LibraryCoverSlot) obj;
         // Encoding with REPORT throws a checked CharacterCodingException on malformed text, which
         // the catch below rethrows unchanged; the prefix written is the encoded byte count from
         // limit(), not the char count.
         ByteBuffer firstEncoded = Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT).encode(CharBuffer.wrap(value.getStem()));
         buf.putInt(firstEncoded.limit());
         buf.put(firstEncoded);
         String secondValue = value.getCached();
         if (secondValue == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            ByteBuffer secondEncoded = Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT).encode(CharBuffer.wrap(secondValue));
            buf.putInt(secondEncoded.limit());
            buf.put(secondEncoded);
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable leaves with its own type, and the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
