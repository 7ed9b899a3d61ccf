/*
 * What PcmMediaCodecAudioRenderer asks of a decoder: the lossy MIME types whose decoders are asked
 * for 16-bit PCM, and the bits per sample of Android's PCM encodings (null for any other).
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class PcmEncodings {
    public static final Set<String> SUPPORTED_ENCODINGS = SetsKt.setOf("audio/mp4a-latm", "audio/mpeg", "audio/opus", "audio/vorbis");

    private PcmEncodings() {
    }

    public static Integer encodingToBitDepthOrNull(int encoding) {
        switch (encoding) {
            case 3:
                return 8;
            case 2:
            case 268435456:
                return 16;
            case 21:
            case 1342177280:
                return 24;
            case 4:
            case 22:
            case 1610612736:
                return 32;
            default:
                return null;
        }
    }
}
