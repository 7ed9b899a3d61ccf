/*
 * The format of an audio source as the direct players see it: a name (the codec or "PCM"), its
 * sample rate, bits per sample, channel count and whether it is lossless.
 */
package unnamed;

public final class AudioFormat2 {
    public final String mimeType;
    public final int sampleRate;
    public final int bitsPerSample;
    public final int channelCount;
    public final boolean lossless;

    public AudioFormat2(String mimeType, int sampleRate, int bitsPerSample, int channelCount, boolean lossless) {
        this.mimeType = mimeType;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channelCount = channelCount;
        this.lossless = lossless;
    }

    /** The name the errors show, e.g. "FLAC 44100 Hz 16-bit". */
    public String label() {
        return mimeType + " " + sampleRate + " Hz " + (bitsPerSample > 0 ? bitsPerSample + "-bit" : "");
    }
}
