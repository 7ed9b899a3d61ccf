/*
 * Drives an Android DynamicsProcessing effect on one audio session from a loosely typed config
 * map. applyConfig validates the band gains and frequencies, builds or reuses the effect, then
 * sets per-channel input gain, the pre-EQ bands, one full-range compressor band and the limiter
 * before enabling it. The effect instance and its band count are shared state: applyConfig
 * rebuilds only when no effect exists or the number of bands changes, and release clears both so
 * the next call starts fresh. readClampedFloat supplies scalar settings with defaults and range
 * limits. Both mode values run the same steps, but mode 0 checks the session before validating and
 * the other mode checks it after.
 */
package unnamed;

import android.media.audiofx.DynamicsProcessing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DynamicsEqualizer {
    public final int audioSessionId;
    /**
     * Selects which switch branch applyConfig and release run; any value other than 0 takes the
     * default branch.
     */
    public final byte mode;
    /**
     * Null until applyConfig builds an effect, and null again after release; this object releases
     * it before replacing it.
     */
    public DynamicsProcessing dynamics;
    /**
     * Number of pre-EQ bands the current effect was built with, and 0 whenever no effect exists;
     * applyConfig compares it with the incoming gain count to decide whether to rebuild.
     */
    public int bandCount;

    public DynamicsEqualizer(int audioSessionId, byte mode) {
        this.mode = mode;
        this.audioSessionId = audioSessionId;
    }

    /**
     * Frees the native effect if one exists and resets bandCount, so a later applyConfig always
     * builds a new instance; a second call only resets the fields again. Both mode branches do the
     * same thing.
     */
    public final void release() {
        switch (this.mode) {
            case 0: {
                DynamicsProcessing dynamicsProcessing = this.dynamics;
                if(dynamicsProcessing != null) {
                    dynamicsProcessing.release();
                }
                this.dynamics = null;
                this.bandCount = 0;
            }
            break;
            default: {
                DynamicsProcessing dynamicsProcessing = this.dynamics;
                if(dynamicsProcessing != null) {
                    dynamicsProcessing.release();
                }
                this.dynamics = null;
                this.bandCount = 0;
            }
        }
    }

    /**
     * Reads map[key] as a float, falling back to defaultValue when the key is absent or holds a
     * non-Number such as a String, then clamps into [min, max]; for example "ratio" = 50 with
     * range 1..20 yields 20.
     */
    public static final float readClampedFloat(Map map, String key, float defaultValue, float min, float max) {
        Object value = map.get(key);
        Number number = !(value instanceof Number) ? null : (Number) value;
        float floatValue = number != null ? number.floatValue() : defaultValue;
        // Math.abs is never ≤ Float.MAX_VALUE for NaN or an infinity, so non-finite inputs reach
        // Preconditions.fail instead of being clamped; if fail returns, the method yields 0.
        if(!(Math.abs(floatValue) <= Float.MAX_VALUE)) {
            Preconditions.fail("Failed requirement.");
            return 0f;
        }

        return MathUtil.clamp(floatValue, min, max);
    }

    public final void applyConfig(Map config) {
        switch (this.mode) {
            case (byte) 0: {
                // When equalOrNull does not match "enabled" with TRUE, the effect is released and
                // nothing else is configured.
                if(!MediaAudioUtils.equalOrNull(config.get("enabled"), Boolean.TRUE)) {
                    this.release();
                } else if(this.audioSessionId <= 0) {
                    Preconditions.warn("No active audio session for equalizer");
                } else {
                    Object object = config.get("gains");
                    // A missing key or a non-List value gives null here, which warns and applies
                    // nothing.
                    Iterable iterable = !(object instanceof List) ? null : (List) object;
                    if(iterable == null) {
                        Preconditions.warn("Missing equalizer bands");
                    } else {
                        List gains = new ArrayList(CollectionUtil.sizeOf(iterable));
                        for(Object obj : iterable) {
                            // A null element throws NullPointerException here, and a non-Number
                            // element throws ClassCastException at the cast below, so one
                            // malformed entry aborts the whole call.
                            obj.getClass();
                            gains.add(((Number) obj).floatValue());
                        }
                        Object object2 = config.get("frequencies");
                        Iterable iterable2 = !(object2 instanceof List) ? null : (List) object2;
                        if(iterable2 == null) {
                            Preconditions.warn("Missing equalizer frequencies");
                        } else {
                            List frequencies = new ArrayList(CollectionUtil.sizeOf(iterable2));
                            for(Object obj : iterable2) {
                                obj.getClass();
                                frequencies.add(((Number) obj).floatValue());
                            }

                            // Only 5, 10, 15 or 31 bands are accepted, and each gain needs a
                            // matching frequency; for example 10 gains with 9 frequencies fails
                            // here.
                            Integer[] count = new Integer[]{5, 10, 15, 31};
                            if(!(ArrayUtil.asList(count).contains(gains.size()) && gains.size() == frequencies.size())) {
                                Preconditions.fail("Failed requirement.");
                            } else {
                                Iterator iterator;
                                if(!gains.isEmpty()) {
                                    iterator = gains.iterator();
                                    while(iterator.hasNext()) {
                                        float gain = ((Number) iterator.next()).floatValue();
                                        // Each gain must be finite and between -24 and 24; the
                                        // first value outside that range, say 30, fails and
                                        // returns before the effect is touched.
                                        if(!(Math.abs(gain) <= Float.MAX_VALUE && -24.0F <= gain ? gain <= 24.0F : false)) {
                                            Preconditions.fail("Failed requirement.");
                                            return;
                                        }
                                    }
                                }

                                if(!frequencies.isEmpty()) {
                                    iterator = frequencies.iterator();
                                    while(iterator.hasNext()) {
                                        float frequency = ((Number) iterator.next()).floatValue();
                                        // Frequencies must be finite and strictly positive; this
                                        // is checked only after the gains have all passed.
                                        if(!(Math.abs(frequency) <= Float.MAX_VALUE && frequency > 0.0F)) {
                                            Preconditions.fail("Failed requirement.");
                                            return;
                                        }
                                    }
                                }

                                // Frequencies must be strictly ascending
                                List pairs = RangeUtil.pairAdjacent(frequencies);
                                // Equal neighbours such as 100, 100 also fail, because the
                                // comparison is strict.
                                if(!pairs.isEmpty()) {
                                    iterator = pairs.iterator();
                                    while(iterator.hasNext()) {
                                        KeyValue pair = (KeyValue) iterator.next();
                                        if(!(((Number) pair.key).floatValue() < ((Number) pair.value).floatValue())) {
                                            Preconditions.fail("Failed requirement.");
                                            return;
                                        }
                                    }
                                }

                                // The pre-EQ band count is fixed when the config is built, so the
                                // effect is rebuilt only when none exists or the count changed;
                                // otherwise the existing effect is reconfigured in place.
                                if(this.dynamics == null || this.bandCount != gains.size()) {
                                    // Releasing first frees the old native effect before a new one
                                    // is created on the same session.
                                    this.release();
                                    TraceSections.beginBuild();
                                    // Two channels, pre-EQ in use with one band per gain, a single
                                    // multiband-compressor band, post-EQ unused, and the limiter
                                    // in use.
                                    DynamicsProcessing.Config config2 = new DynamicsProcessing.Config.Builder(0, 2, true, gains.size(), true, 1, false, 0, true).build();
                                    TraceSections.endBuild();
                                    this.dynamics = new DynamicsProcessing(0, this.audioSessionId, config2);
                                    // Set only after construction succeeds, so if the constructor
                                    // throws, bandCount stays at the 0 left by release.
                                    this.bandCount = gains.size();
                                }

                                DynamicsProcessing dynamics = this.dynamics;
                                if (dynamics == null) {
                                    Preconditions.fail("Required value was null.");
                                } else {
                                    // A missing inputGain defaults to 0 and is held within
                                    // -48..12; a missing balance defaults to 0 and is held within
                                    // -1..1.
                                    float inputGain = readClampedFloat(config, "inputGain", 0.0F, -48F, 12F); // in dB
                                    float balance = readClampedFloat(config, "balance", 0.0F, -1F, 1F);

                                    // Positive balance attenuates channel 0 and negative balance
                                    // attenuates channel 1; the linear factor is converted to dB
                                    // and added to inputGain. With balance 0.5, channel 0 gets
                                    // factor 0.5 (about -6.02 dB) and channel 1 stays at 0 dB.
                                    // Channels beyond 1 get only inputGain.
                                    int channelCount = dynamics.getChannelCount();
                                    for (int i = 0; i < channelCount; i++) {
                                        float balanceGain;
                                        switch(i) {
                                            case 0:
                                                balanceGain = balance > 0.0F ? 1.0F - balance : 1.0F;
                                                break;
                                            case 1:
                                                balanceGain = (balance < 0.0F ? (balance + 1.0F) : 1.0F);
                                                break;
                                            default:
                                                balanceGain = 1.0F;
                                        }
                                        // Full balance to one side gives the other channel a
                                        // factor of 0, whose log10 is -Infinity; the 1e-6 floor
                                        // turns that into -120 dB.
                                        if(balanceGain < 1.0E-6F) balanceGain = 1.0E-6F;
                                        dynamics.setInputGainbyChannel(i, (float) Math.log10(balanceGain) * 20.0F + inputGain);
                                    }

                                    int i = 0;
                                    // Band i is centred at the geometric mean of frequencies i and
                                    // i+1, so 250 and 1000 give 500. The last band is fixed at
                                    // 24000, and its own listed frequency serves only as the upper
                                    // neighbour of the band before it.
                                    for(int j = gains.size(); i < j; ++i) {
                                        float freq;
                                        if(i == gains.size()-1) {
                                            freq = 24000.0F;
                                        } else {
                                            float freqL = ((Number) frequencies.get(i)).floatValue();
                                            float freqR = ((Number) frequencies.get(i+1)).floatValue();
                                            freq = (float) Math.sqrt(freqR * freqL);
                                        }

                                        TraceSections.beginBand();
                                        // Every channel receives the same band, with the caller's
                                        // gain for that index.
                                        dynamics.setPreEqBandAllChannelsTo(i,
                                                new DynamicsProcessing.EqBand(true, freq, ((Number) gains.get(i)).floatValue()));
                                    }

                                    // The single compressor band is read from channel 0 as a
                                    // template, reconfigured, then copied to all channels; the
                                    // 24000 cutoff makes it cover the whole spectrum.
                                    DynamicsProcessing.MbcBand mbcBand = dynamics.getMbcBandByChannelIndex(0, 0);
                                    // Compression is enabled only when equalOrNull matches
                                    // "compressor" with TRUE. Attack, release, threshold and ratio
                                    // are clamped caller values, while knee 6, gate -120, expander
                                    // ratio 1 and zero pre and post gain are fixed.
                                    boolean compressor = MediaAudioUtils.equalOrNull(config.get("compressor"), Boolean.TRUE);
                                    mbcBand.setEnabled(compressor);
                                    mbcBand.setCutoffFrequency(24000.0F);
                                    mbcBand.setAttackTime(readClampedFloat(config, "attack", 10.0F, 1.0F, 100.0F));
                                    mbcBand.setReleaseTime(readClampedFloat(config, "release", 150.0F, 20.0F, 1000.0F));
                                    mbcBand.setThreshold(readClampedFloat(config, "threshold", -18.0F, -60.0F, 0.0F));
                                    mbcBand.setRatio(readClampedFloat(config, "ratio", 3.0F, 1.0F, 20.0F));
                                    mbcBand.setKneeWidth(6.0F);
                                    mbcBand.setNoiseGateThreshold(-120.0F);
                                    mbcBand.setExpanderRatio(1.0F);
                                    mbcBand.setPreGain(0.0F);
                                    mbcBand.setPostGain(0.0F);
                                    dynamics.setMbcBandAllChannelsTo(0, mbcBand);

                                    TraceSections.beginLimiter();
                                    // The limiter is always in use but is switched off when
                                    // equalOrNull matches "limiter" with FALSE; its attack 1,
                                    // release 60, ratio 20, threshold -0.5 and post-gain 0 are
                                    // fixed.
                                    boolean limiter = MediaAudioUtils.equalOrNull(config.get("limiter"), Boolean.FALSE);
                                    dynamics.setLimiterAllChannelsTo(new DynamicsProcessing.Limiter(true, !limiter, 0, 1.0F, 60.0F, 20.0F, -0.5F, 0.0F));

                                    // A nonzero status from setEnabled is only reported as a
                                    // warning, and the configured effect is kept.
                                    int setEnabled = dynamics.setEnabled(true);
                                    if(setEnabled != 0) {
                                        Preconditions.warn("Device rejected the equalizer");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            default: {
                DynamicsSettings settings;
                // This branch parses and validates the whole config into a DynamicsSettings before
                // checking the session, so an invalid config returns before any effect is created
                // or released.
                boolean enabled = MediaAudioUtils.equalOrNull(config.get("enabled"), Boolean.TRUE);
                if(!enabled) {
                    // When disabled, settings stays null, and the effect is released below
                    // whatever the session id is.
                    settings = null;
                } else {
                    Object object = config.get("gains");
                    Iterable iterable = !(object instanceof List) ? null : (List) object;
                    // Unlike the other branch, a missing list returns at once, so the effect is
                    // neither released nor reconfigured.
                    if(iterable == null) {
                        Preconditions.warn("Missing equalizer bands");
                        return;
                    }

                    ArrayList gains = new ArrayList(CollectionUtil.sizeOf(iterable));
                    for(Object obj : iterable) {
                        // A null element throws NullPointerException here, and a non-Number throws
                        // ClassCastException at the cast below.
                        obj.getClass();
                        gains.add(((Number) obj).floatValue());
                    }

                    Object object2 = config.get("frequencies");
                    Iterable iterable2 = !(object2 instanceof List) ? null : (List) object2;
                    if(iterable2 == null) {
                        Preconditions.warn("Missing equalizer frequencies");
                        return;
                    }

                    ArrayList frequencies = new ArrayList(CollectionUtil.sizeOf(iterable2));
                    for(Object obj : iterable2) {
                        obj.getClass();
                        frequencies.add(((Number) obj).floatValue());
                    }

                    Integer[] count = new Integer[]{5, 10, 15, 31};
                    // Same band-count rule as the other branch: 5, 10, 15 or 31 bands, with as
                    // many frequencies as gains.
                    if(!(ArrayUtil.asList(count).contains(gains.size()) && gains.size() == frequencies.size())) {
                        Preconditions.fail("Failed requirement.");
                        return;
                    }

                    Iterator iterator;
                    if(!gains.isEmpty()) {
                        iterator = gains.iterator();
                        while(iterator.hasNext()) {
                            float gain = ((Number) iterator.next()).floatValue();
                            // Each gain must be finite and between -24 and 24, or the call fails
                            // before any settings are built.
                            if(!(Math.abs(gain) <= Float.MAX_VALUE && -24.0F <= gain ? gain <= 24.0F : false)) {
                                Preconditions.fail("Failed requirement.");
                                return;
                            }
                        }
                    }

                    if(!frequencies.isEmpty()) {
                        iterator = frequencies.iterator();
                        while(iterator.hasNext()) {
                            float frequency = ((Number) iterator.next()).floatValue();
                            // Each frequency must be finite and greater than zero.
                            if(!(Math.abs(frequency) <= Float.MAX_VALUE && frequency > 0.0F)) {
                                Preconditions.fail("Failed requirement.");
                                return;
                            }
                        }
                    }

                    // Frequencies must be strictly ascending
                    List pairs = RangeUtil.pairAdjacent(frequencies);
                    if(!pairs.isEmpty()) {
                        iterator = pairs.iterator();
                        while(iterator.hasNext()) {
                            KeyValue pair = (KeyValue) iterator.next();
                            // Adjacent frequencies must increase strictly; a repeated value fails
                            // here.
                            if(!(((Number) pair.key).floatValue() < ((Number) pair.value).floatValue())) {
                                Preconditions.fail("Failed requirement.");
                                return;
                            }
                        }
                    }

                    // The scalar settings use the same defaults and ranges as the other branch but
                    // go through DocumentQueries.readClampedFloat. The limiter flag is stored already
                    // negated, so true means the limiter runs.
                    settings = new DynamicsSettings(gains, frequencies,
                            DocumentQueries.readClampedFloat(config, "inputGain", 0.0F, -48F, 12F),
                            DocumentQueries.readClampedFloat(config, "balance", 0.0F, -1F, 1F),
                            MediaAudioUtils.equalOrNull(config.get("compressor"), Boolean.TRUE),
                            DocumentQueries.readClampedFloat(config, "attack", 10.0F, 1.0F, 100.0F),
                            DocumentQueries.readClampedFloat(config, "release", 150.0F, 20.0F, 1000.0F),
                            DocumentQueries.readClampedFloat(config, "threshold", -18.0F, -60.0F, 0.0F),
                            DocumentQueries.readClampedFloat(config, "ratio", 3.0F, 1.0F, 20.0F),
                            !MediaAudioUtils.equalOrNull(config.get("limiter"), Boolean.FALSE)
                    );
                }

                if(settings == null) {
                    this.release();
                } else {
                    DynamicsSettings dynamicsSettings = settings;
                    ArrayList gains = dynamicsSettings.gains;
                    ArrayList frequencies = dynamicsSettings.frequencies;

                    // The session is checked only after validation here, so a valid config with no
                    // session warns without touching an existing effect.
                    if(this.audioSessionId <= 0) {
                        Preconditions.warn("No active audio session for equalizer");
                    } else {
                        // Same rebuild rule as the other branch: a new effect only when none
                        // exists or the band count differs.
                        if(this.dynamics == null || this.bandCount != gains.size()) {
                            this.release();
                            TraceSections.beginBuild();
                            DynamicsProcessing.Config config2 = new DynamicsProcessing.Config.Builder(0, 2, true, gains.size(), true, 1, false, 0, true).build();
                            TraceSections.endBuild();
                            this.dynamics = new DynamicsProcessing(0, this.audioSessionId, config2);
                            this.bandCount = gains.size();
                        }

                        DynamicsProcessing dynamics = this.dynamics;
                        if(dynamics != null) {
                            int channelCount = dynamics.getChannelCount();
                            for(int i = 0; i < channelCount; i++) {
                                float channelBalance = dynamicsSettings.balance;
                                // Same balance mapping as the other branch: with balance -0.25,
                                // channel 1 gets factor 0.75 (about -2.5 dB) and channel 0 stays
                                // at 1.0.
                                float balance = i != 0 ? (i == 1 && channelBalance < 0.0F ? channelBalance + 1.0F : 1.0F) : (channelBalance > 0.0F ? 1.0F - channelBalance : 1.0F);
                                float inputGain = dynamicsSettings.inputGain;
                                if(balance < 1.0E-6F) balance = 1.0E-6F;
                                dynamics.setInputGainbyChannel(i, (float) Math.log10(balance) * 20.0F + inputGain);
                            }

                            // Each band's center lies between its own and the next frequency; the last one ends at 24 kHz
                            IndexRange indices = ArrayUtil.indicesOf(gains);
                            // All band centres are computed into a list before any is applied;
                            // frequencies 60, 250, 1000, 4000, 16000 give centres of about 122.5,
                            // 500, 2000, 8000 and 24000.
                            ArrayList eqFrequencies = new ArrayList(CollectionUtil.sizeOf(indices));
                            Iterator indexIteratorBase = indices.iterator();
                            while(true) {
                                IndexIterator indexIterator = (IndexIterator) indexIteratorBase;
                                // hasMore turns false once every index of gains has been produced.
                                if(!indexIterator.hasMore) {
                                    break;
                                }
                                int index = indexIterator.nextInt();
                                float freq;
                                if(index == gains.size() - 1) {
                                    freq = 24000.0F;
                                } else {
                                    float freqL = ((Number) frequencies.get(index)).floatValue();
                                    float freqR = ((Number) frequencies.get(index + 1)).floatValue();
                                    freq = (float) Math.sqrt(freqR * freqL);
                                }
                                eqFrequencies.add(freq);
                            }

                            // position walks the centres while index walks gains, and both advance
                            // together, so centre k is always paired with gain k.
                            int size = eqFrequencies.size();
                            int index = 0;
                            int position = 0;
                            while(position < size) {
                                Object eqFreq = eqFrequencies.get(position);
                                position++;
                                int nextIndex = index + 1;
                                // index can only turn negative after int overflow, which at most
                                // 31 bands cannot reach.
                                if(index < 0) {
                                    ArrayUtil.throwIndexOverflow();
                                    throw null;
                                }
                                float bandFrequency = ((Number) eqFreq).floatValue();
                                TraceSections.beginBand();
                                float gain = ((Number) gains.get(index)).floatValue();
                                dynamics.setPreEqBandAllChannelsTo(index,
                                        new DynamicsProcessing.EqBand(true, bandFrequency, gain));
                                index = nextIndex;
                            }

                            // As in the other branch, the channel-0 compressor band serves as a
                            // template that is copied to all channels, here filled from
                            // DynamicsSettings.
                            DynamicsProcessing.MbcBand mbcBand = dynamics.getMbcBandByChannelIndex(0, 0);
                            mbcBand.setEnabled(dynamicsSettings.compressor);
                            mbcBand.setCutoffFrequency(24000.0F);
                            mbcBand.setAttackTime(dynamicsSettings.attackTime);
                            mbcBand.setReleaseTime(dynamicsSettings.releaseTime);
                            mbcBand.setThreshold(dynamicsSettings.threshold);
                            mbcBand.setRatio(dynamicsSettings.ratio);
                            mbcBand.setKneeWidth(6.0F);
                            mbcBand.setNoiseGateThreshold(-120.0F);
                            mbcBand.setExpanderRatio(1.0F);
                            mbcBand.setPreGain(0.0F);
                            mbcBand.setPostGain(0.0F);
                            dynamics.setMbcBandAllChannelsTo(0, mbcBand);

                            TraceSections.beginLimiter();
                            boolean limiter = dynamicsSettings.limiter;
                            // limiter was negated when the settings were built, so it is passed
                            // straight through as the limiter's enabled flag.
                            dynamics.setLimiterAllChannelsTo(new DynamicsProcessing.Limiter(true, limiter, 0, 1.0F, 60.0F, 20.0F, -0.5F, 0.0F));
                            // A nonzero status only warns, and the configured effect stays in
                            // place.
                            if(dynamics.setEnabled(true) != 0) {
                                Preconditions.warn("Device rejected the equalizer");
                            }
                        } else {
                            Preconditions.fail("Required value was null.");
                            return;
                        }
                    }
                }
            }
        }
    }
}
