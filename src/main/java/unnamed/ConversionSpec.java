/*
 * The target of an automatic conversion: codec, file extension, bitrate (0 for lossless), the
 * lossless bit depth and sample rate caps, and the dither choice.
 */
package unnamed;

public final class ConversionSpec {
    public final String codec;
    public final String extension;
    public final int bitrate;
    public final Integer maxBitDepth;
    public final Integer maxSampleRate;
    public final boolean smartDither;
    public final boolean smartDitherHighPass;

    public ConversionSpec(String codec, String extension, int bitrate, Integer maxBitDepth, Integer maxSampleRate,
                          boolean smartDither, boolean smartDitherHighPass) {
        this.codec = codec;
        this.extension = extension;
        this.bitrate = bitrate;
        this.maxBitDepth = maxBitDepth;
        this.maxSampleRate = maxSampleRate;
        this.smartDither = smartDither;
        this.smartDitherHighPass = smartDitherHighPass;
    }

    public boolean isLossless() {
        return codec.equals("flac") || codec.equals("alac");
    }
}
