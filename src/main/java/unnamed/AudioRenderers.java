/*
 * The players' renderers: one PcmMediaCodecAudioRenderer whose sink runs the parametric equalizer
 * (ParametricEqualizerProcessor) in front of a DefaultAudioSink. The player plays audio only.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Holds the context, the timestamp holder, the PCM override flag and the equalizer, and hands them
 * to each renderer it builds.
 */
public final class AudioRenderers implements RenderersFactory {
    public final Context context;
    public final RenderTimestamp renderTimestamp;
    public final EntryMapper pcmOverrideFlag;
    public final Equalizer equalizer;

    public AudioRenderers(Context context, RenderTimestamp renderTimestamp, EntryMapper pcmOverrideFlag, Equalizer equalizer) {
        this.context = context;
        this.renderTimestamp = renderTimestamp;
        this.pcmOverrideFlag = pcmOverrideFlag;
        this.equalizer = equalizer;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoListener,
                                      AudioRendererEventListener audioListener, TextOutput textOutput, MetadataOutput metadataOutput) {
        // A new DefaultAudioSink and equalizer processor are built on every call, so each player
        // gets its own sink while all of them share the one Equalizer held here.
        ParametricEqualizerProcessor sink = new ParametricEqualizerProcessor(new DefaultAudioSink.Builder(context).build(), equalizer);
        // Only one audio renderer is returned. The video, text and metadata outputs are ignored,
        // so those track types have no renderer.
        return new Renderer[]{new PcmMediaCodecAudioRenderer(context, eventHandler, audioListener, sink, renderTimestamp, pcmOverrideFlag)};
    }
}
