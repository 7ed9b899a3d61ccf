/*
 * A source the direct players cannot play: code is the reason the Dart side gets
 * (format_unsupported, channels_unsupported, decoder_unavailable, timeout), format what was found.
 */
package unnamed;

public final class AudioFormatException extends Exception {
    public final String code;
    public final AudioFormat2 format;

    public AudioFormatException(String code, String message, AudioFormat2 format) {
        super(message);
        this.code = code;
        this.format = format;
    }
}
