/*
 * Converts ExtensionSource records for the native boundary as four length-prefixed UTF-8 strings
 * (id, name, version, url) followed by an 8-byte priority. read and write must keep this exact
 * field order. allocationSize bounds what write produces, so one buffer can be reserved up front.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

import unnamed.ExtensionSource;
import unnamed.TextCharsets;

public final class ExtensionSourceConverter implements LiftingConverter {
   public static final ExtensionSourceConverter INSTANCE = new ExtensionSourceConverter();

   @Override
   public final Object read(ByteBuffer buf) {
      int idLen = buf.getInt();
      byte[] idBytes = new byte[idLen];
      buf.get(idBytes);
      String id = new String(idBytes, TextCharsets.UTF_8);
      int nameLen = buf.getInt();
      byte[] nameBytes = new byte[nameLen];
      buf.get(nameBytes);
      String name = new String(nameBytes, TextCharsets.UTF_8);
      int versionLen = buf.getInt();
      byte[] versionBytes = new byte[versionLen];
      buf.get(versionBytes);
      String version = new String(versionBytes, TextCharsets.UTF_8);
      int urlLen = buf.getInt();
      byte[] urlBytes = new byte[urlLen];
      buf.get(urlBytes);
      String url = new String(urlBytes, TextCharsets.UTF_8);
      long priority = buf.getLong();

      return new ExtensionSource(id, name, version, url, priority);
   }

   @Override
   public final long allocationSize(Object obj) {
      // Example: id "a", name "bc", version "1" and url "" reserve 7 + 10 + 7 + 4 + 8 = 36 bytes,
      // while these ASCII strings encode to 5 + 6 + 5 + 4 + 8 = 28.
      ExtensionSource value = (ExtensionSource) obj;
      // each string: length prefix plus up to three bytes per char
      long s = 0L;
      s += 4L + (long)value.id.length() * 3L;
      s += 4L + (long)value.name.length() * 3L;
      s += 4L + (long)value.version.length() * 3L;
      s += 4L + (long)value.url.length() * 3L;
      s += 8L;
      return s;
   }

   @Override
   public final Object liftBuffer(RustBuffer.ByValue value) {
      return (ExtensionSource) LiftingConverter.super.liftBuffer(value);
   }

   @Override
   public final RustBuffer.ByValue lowerBuffer(Object value) {
      // Casting before delegating makes a non-ExtensionSource argument fail before any native
      // buffer is allocated.
      return LiftingConverter.super.lowerBuffer((ExtensionSource) value);
   }

   @Override
   public final void write(Object obj, ByteBuffer buf) {
      ExtensionSource value = (ExtensionSource) obj;
      // Fields are written in the order read consumes them; changing one side without the other
      // misaligns every later field.
      StringConverter.INSTANCE.write(value.id, buf);
      StringConverter.INSTANCE.write(value.name, buf);
      StringConverter.INSTANCE.write(value.version, buf);
      StringConverter.INSTANCE.write(value.url, buf);
      buf.putLong(value.priority);
   }
}
