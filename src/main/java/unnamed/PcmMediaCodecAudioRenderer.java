/*
 * An audio renderer that decides, per format, whether to ask the decoder for a specific PCM output
 * encoding. It remembers the last decision so that a different decision for a new format forces a
 * new codec instead of reusing the old one. Each time the position is read, it stamps the shared
 * RenderTimestamp with elapsedRealtime.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.SystemClock;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

import java.util.Locale;
import java.util.Set;

public final class PcmMediaCodecAudioRenderer extends MediaCodecAudioRenderer {
    public final EntryMapper pcmOverrideFlag;
    public final RenderTimestamp renderTimestamp;
    public Boolean usePcmEncoding;

    public PcmMediaCodecAudioRenderer(Context context, Handler eventHandler, AudioRendererEventListener player, AudioSink audioSink, RenderTimestamp renderTimestamp, EntryMapper pcmOverrideFlag) {
        super(context, new DefaultMediaCodecAdapterFactory(context), MediaCodecSelector.DEFAULT, false, eventHandler, player, audioSink);
        this.renderTimestamp = renderTimestamp;
        this.pcmOverrideFlag = pcmOverrideFlag;
    }

    @Override
    public final MediaFormat getMediaFormat(Format format, String codecMimeType, int codecMaxInputSize, float codecOperatingRate) {
        format.getClass();
        MediaFormat mediaFormat = super.getMediaFormat(format, codecMimeType, codecMaxInputSize, codecOperatingRate);
        boolean shouldUsePcmEncoding = shouldUsePcmEncoding(format);
        if (shouldUsePcmEncoding) {
            // Requests 16-bit PCM from the codec only when shouldUsePcmEncoding approves.
            mediaFormat.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
        }
        // The decision is recorded even when false; canReuseCodec compares later
        // formats against it.
        this.usePcmEncoding = shouldUsePcmEncoding;
        return mediaFormat;
    }

    @Override
    public final DecoderReuseEvaluation canReuseCodec(MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        codecInfo.getClass();
        oldFormat.getClass();
        newFormat.getClass();
        // Null until getMediaFormat has run once, and in that case reuse is left to the
        // superclass.
        Boolean bool = this.usePcmEncoding;
        // A change in PCM output mode requires a new codec.
        if (bool != null && !bool.equals(Boolean.valueOf(shouldUsePcmEncoding(newFormat)))) {
            return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat, 0, 4);
        }
        return super.canReuseCodec(codecInfo, oldFormat, newFormat);
    }

    @Override
    public final long getPositionUs() {
        RenderTimestamp renderTimestamp = this.renderTimestamp;
        // The timestamp is written before the superclass computes the position, so its holder sees
        // when the position was last asked for.
        renderTimestamp.timestamp = SystemClock.elapsedRealtime();
        return super.getPositionUs();
    }

    public final boolean shouldUsePcmEncoding(Format format) {
        boolean z = true;
        String mimeType = format.sampleMimeType;
        Number encodingToBitDepthOrNull = MediaUtils.encodingToBitDepthOrNull(format.pcmEncoding);
        // When the override flag is true, every format qualifies.
        if ((Boolean) this.pcmOverrideFlag.invoke()) {
            return true;
        }
        // A known PCM bit depth decides on its own: 16 or less gives true, while 24 or 32 gives
        // false.
        if (encodingToBitDepthOrNull != null) {
            if (encodingToBitDepthOrNull.intValue() > 16) {
                z = false;
            }
            return z;
        }
        Set supportedEncodings = AudioFormatUtil.PASSTHROUGH_MIME_TYPES;
        String lowerCase;
        if (mimeType != null) {
            lowerCase = mimeType.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
        } else {
            lowerCase = null;
        }
        // With no known bit depth, the lower-cased MIME type is checked against
        // PASSTHROUGH_MIME_TYPES, and a null MIME type is passed through as null.
        return CollectionUtil.contains(supportedEncodings, lowerCase);
    }
}
