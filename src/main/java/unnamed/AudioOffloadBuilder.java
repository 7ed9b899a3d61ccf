/*
 * Mutable builder for AudioOffloadConfig that holds three support flags and checks them for
 * consistency when built.
 */
package unnamed;

public final class AudioOffloadBuilder {
    public boolean isFormatSupported;
    public boolean isSpatializationSupported;
    public boolean isGaplessSupported;

    public final AudioOffloadConfig build() {
        // Spatialization and gapless support need format support. For example, format false with
        // gapless true reports through failState and yields null, while all three false builds a
        // config.
        if (!this.isFormatSupported && (this.isSpatializationSupported || this.isGaplessSupported)) {
            ErrorReporter.failState("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new AudioOffloadConfig(this);
    }
}
