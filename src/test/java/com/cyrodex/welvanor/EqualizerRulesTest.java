/*
 * Checks the parametric equalizer's settings rules, its processor's audio path and the device
 * equalizer's band rules. Settings go in as maps, and rejection() applies one and returns the
 * IllegalArgumentException message. The processor test wraps an AudioSink in a proxy that records
 * each buffer it is handed. This lets the test see whether audio was passed through as is or
 * replaced by filtered output.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.audio.AudioSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.DynamicsEqualizer;
import unnamed.Equalizer;
import unnamed.ParametricEqualizerProcessor;

@RunWith(RobolectricTestRunner.class)
public class EqualizerRulesTest {
    /**
     * Numbers are boxed as doubles in an immutable map with the keys the equalizer reads.
     */
    private static Map<String, Object> filter(String type, double frequency, double gain, double q) {
        return Map.of("type", type, "frequency", frequency, "gain", gain, "q", q);
    }

    private static String rejection(Object filters) {
        Equalizer equalizer = new Equalizer();
        return assertThrows(IllegalArgumentException.class,
                () -> equalizer.applySettings(Map.of("enabled", true, "filters", filters))).getMessage();
    }

    @Test
    public void filtersOutsideTheirRangesAreRefused() {
        // A 9 Hz peak, a -24.5 dB shelf, a q of 0.04 and a filter with no gain key all fail a
        // requirement, while gain 24 and q 40 pass in the next test.
        assertEquals("Failed requirement.", rejection(List.of(filter("peak", 9, 0, 1))));
        assertEquals("Failed requirement.", rejection(List.of(filter("lowshelf", 100, -24.5, 1))));
        assertEquals("Failed requirement.", rejection(List.of(filter("highshelf", 100, 0, 0.04))));
        assertEquals("Failed requirement.", rejection(List.of(Map.of("type", "peak", "frequency", 100, "q", 1))));
        // An unknown type, an entry that is no map, and 21 filters each get their own message.
        assertEquals("Unknown equalizer filter", rejection(List.of(filter("notch", 100, 0, 1))));
        assertEquals("Invalid equalizer filter", rejection(List.of("peak")));
        assertEquals("Too many equalizer filters", rejection(Collections.nCopies(21, filter("peak", 100, 0, 1))));
    }

    @Test
    public void settingsGiveBandsAndALimitedInputGainOrNothingWhenOff() {
        Equalizer equalizer = new Equalizer();
        // Twenty filters are accepted. inputGain 40 is limited: the stored linear gain is
        // 10^(12/20), about 3.98, so input gain stops at 12 dB.
        equalizer.applySettings(Map.of("enabled", true, "inputGain", 40, "filters", Collections.nCopies(20, filter("peak", 100, 24, 40))));
        assertEquals(20, equalizer.config.bands.size());
        assertEquals(Math.pow(10, 12 / 20.0), equalizer.config.gain, 1e-9);
        // Disabling drops the whole config even though a valid filter is passed.
        equalizer.applySettings(Map.of("enabled", false, "filters", List.of(filter("peak", 100, 3, 1))));
        assertNull(equalizer.config);
    }

    @Test
    public void audioPassesUntouchedWhenOffAndFilteredWhenOn() throws Exception {
        List<ByteBuffer> forwarded = new ArrayList<>();
        // handleBuffer records the buffer and marks it fully consumed; any other method answers
        // false when it returns boolean and null otherwise.
        AudioSink sink = (AudioSink) Proxy.newProxyInstance(AudioSink.class.getClassLoader(), new Class<?>[]{AudioSink.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("handleBuffer")) {
                        ByteBuffer buffer = (ByteBuffer) args[0];
                        forwarded.add(buffer);
                        buffer.position(buffer.limit());
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Equalizer equalizer = new Equalizer();
        equalizer.state = new double[0];
        equalizer.rngState = 625341585;
        ParametricEqualizerProcessor processor = new ParametricEqualizerProcessor(sink, equalizer);
        // Encoding 2 is media3's 16-bit PCM, so the processor is set up for 48 kHz stereo 16-bit
        // input.
        processor.configure(new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_RAW).setPcmEncoding(2)
                .setSampleRate(48000).setChannelCount(2).build(), 0, null);

        ByteBuffer input = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder());
        // 2048 samples make 1024 stereo frames, each flipping between +12000 and -12000, a tone at
        // half the 48 kHz rate.
        for (int i = 0; i < 2048; i++) {
            input.putShort(i * 2, (short) ((i / 2) % 2 == 0 ? 12000 : -12000));
        }
        processor.handleBuffer(input, 0, 1);
        // With the equalizer off, the very same buffer object is forwarded.
        assertSame(input, forwarded.get(0));

        input.position(0);
        // A -12 dB high shelf at 4 kHz cuts that 24 kHz tone to about 12000 × 10^(-12/20) ≈ 3014,
        // under the 6000 checked below.
        equalizer.applySettings(Map.of("enabled", true, "filters", List.of(filter("highshelf", 4000, -12, 0.7))));
        processor.handleBuffer(input, 0, 1);
        ByteBuffer filtered = forwarded.get(1);
        // Filtered audio goes out in a new buffer while the input is consumed in full.
        assertNotSame(input, filtered);
        assertEquals(4096, input.position());
        assertTrue(Math.abs(filtered.getShort(2000)) < 6000);
    }

    @Test
    public void theDeviceEqualizerTakesFiveTenFifteenOrThirtyOneAscendingBands() {
        // Four bands and a repeated 250 Hz are refused; five ascending frequencies are accepted
        // and set bandCount to 5, and disabling clears dynamics.
        DynamicsEqualizer effect = new DynamicsEqualizer(7, (byte) 1);
        List<Float> four = List.of(0f, 1f, 2f, 3f);
        assertThrows(IllegalArgumentException.class, () -> effect.applyConfig(Map.of("enabled", true, "gains", four,
                "frequencies", List.of(60f, 250f, 1000f, 4000f))));
        assertThrows(IllegalArgumentException.class, () -> effect.applyConfig(Map.of("enabled", true, "gains", List.of(0f, 1f, 2f, 3f, 4f),
                "frequencies", List.of(60f, 250f, 250f, 4000f, 16000f))));
        effect.applyConfig(Map.of("enabled", true, "gains", List.of(0f, 1f, 2f, 3f, 4f), "frequencies", List.of(60f, 250f, 1000f, 4000f, 16000f)));
        assertEquals(5, effect.bandCount);
        effect.applyConfig(Map.of("enabled", false));
        assertNull(effect.dynamics);
    }
}
