/*
 * Converts ExtensionSource records for the native boundary as four length-prefixed UTF-8 strings
 * (id, name, version, url) followed by an 8-byte priority. read and write must keep this exact
 * field order. allocationSize bounds what write produces, so one buffer can be reserved up front.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import com.welvanor.backend.LyricsRequest;
import kotlin.text.Charsets;

public final class ExtensionSourceConverter implements LiftingConverter {
   public static final ExtensionSourceConverter INSTANCE = new ExtensionSourceConverter();

   @Override
   public final Object read(ByteBuffer buf) {
      int idLen = buf.getInt();
      byte[] idBytes = new byte[idLen];
      buf.get(idBytes);
      String id = new String(idBytes, Charsets.UTF_8);
      int nameLen = buf.getInt();
      byte[] nameBytes = new byte[nameLen];
      buf.get(nameBytes);
      String name = new String(nameBytes, Charsets.UTF_8);
      int versionLen = buf.getInt();
      byte[] versionBytes = new byte[versionLen];
      buf.get(versionBytes);
      String version = new String(versionBytes, Charsets.UTF_8);
      int urlLen = buf.getInt();
      byte[] urlBytes = new byte[urlLen];
      buf.get(urlBytes);
      String url = new String(urlBytes, Charsets.UTF_8);
      long priority = buf.getLong();

      return new LyricsRequest(id, name, version, url, priority);
   }

   @Override
   public final long allocationSize(Object obj) {
      // Example: id "a", name "bc", version "1" and url "" reserve 7 + 10 + 7 + 4 + 8 = 36 bytes,
      // while these ASCII strings encode to 5 + 6 + 5 + 4 + 8 = 28.
      LyricsRequest value = (LyricsRequest) obj;
      // each string: length prefix plus up to three bytes per char
      long s = 0L;
      s += 4L + (long)value.getSpotifyId().length() * 3L;
      s += 4L + (long)value.getTrack().length() * 3L;
      s += 4L + (long)value.getArtist().length() * 3L;
      s += 4L + (long)value.getFilePath().length() * 3L;
      s += 8L;
      return s;
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (LyricsRequest) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final RustBuffer.ByValue lowerBuffer(Object value) {
      // Casting before delegating makes a non-ExtensionSource argument fail before any native
      // buffer is allocated.
      return LiftingConverter.super.lowerBuffer((LyricsRequest) value);
   }

   @Override
   public final void write(Object obj, ByteBuffer buf) {
      LyricsRequest value = (LyricsRequest) obj;
      // Fields are written in the order read consumes them; changing one side without the other
      // misaligns every later field.
      FfiConverterString.INSTANCE.write(value.getSpotifyId(), buf);
      FfiConverterString.INSTANCE.write(value.getTrack(), buf);
      FfiConverterString.INSTANCE.write(value.getArtist(), buf);
      FfiConverterString.INSTANCE.write(value.getFilePath(), buf);
      buf.putLong(value.getDurationMs());
   }
}
