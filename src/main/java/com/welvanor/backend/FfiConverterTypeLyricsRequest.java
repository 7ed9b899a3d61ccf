/*
 * Converts a LyricsRequest to and from a flat byte layout of four strings followed by a long
 * duration. allocationSize, write and read each walk the same five fields in the same order, so
 * changing the field set or order in one of them without the others would misalign every later
 * field. The RustBuffer-level lift and lower methods delegate to the FfiConverterRustBuffer
 * defaults, which are built on these three methods.
 */
package com.welvanor.backend;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLyricsRequest implements FfiConverterRustBuffer<LyricsRequest> {
   public static final FfiConverterTypeLyricsRequest INSTANCE = new FfiConverterTypeLyricsRequest();

   private FfiConverterTypeLyricsRequest() {
   }

   public long allocationSize_I7RO_PI(LyricsRequest value) {
      // The total is a running sum of each field's size as reported by the string and long
      // converters, so it grows with the string values passed in.
      long afterSpotifyId = 0L + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getSpotifyId());
      long afterTrack = afterSpotifyId + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getTrack());
      long afterArtist = afterTrack + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getArtist());
      long afterFilePath = afterArtist + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getFilePath());
      return afterFilePath + FfiConverterLong.INSTANCE.allocationSize_I7RO_PI_2(value.getDurationMs());
   }

   public LyricsRequest lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   public LyricsRequest liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   public LyricsRequest read(ByteBuffer buf) {
      // Java evaluates constructor arguments left to right, so the four string reads consume the
      // buffer in the same order write produced them, and the long is read last.
      return new LyricsRequest(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterLong.INSTANCE.read(buf));
   }

   public void write(LyricsRequest value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getSpotifyId(), buf);
      FfiConverterString.INSTANCE.write(value.getTrack(), buf);
      FfiConverterString.INSTANCE.write(value.getArtist(), buf);
      FfiConverterString.INSTANCE.write(value.getFilePath(), buf);
      FfiConverterLong.INSTANCE.write(value.getDurationMs(), buf);
   }

   public RustBuffer.ByValue lower(LyricsRequest value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(LyricsRequest value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
