/*
 * Holds a multi-channel equalizer built as a chain of biquad sections and applies it sample by
 * sample. applySettings checks a settings map and publishes the result through the volatile config
 * field: a BandList of linear input gain and bands, or null when the equalizer is off.
 * filterSample scales each sample by gain and runs it through sectionCount sections, using five
 * coefficients per section and two state values per section and channel. updateSmoothing moves
 * coefficients and gain toward targetCoefficients and targetGain, one call per frame, counting
 * fadeFrames down. nextRandom is a separate xorshift generator over rngState.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Equalizer {
	public volatile BandList config;
	public BandList fallbackConfig;
	public double[] state;
	public double[] coefficients;
	public int channelCount;
	public int sectionCount;
	public double[] targetCoefficients;
	public double gain;
	public double targetGain;
	public int fadeFrames;
	public double level;
	public int rngState;

	public final void updateSmoothing() {
		// Each call closes 1/fadeFrames of the remaining gap, so the ramp is linear and lands
		// exactly on target. With fadeFrames 4 and a value going from 0 to 1, the calls give 0.25,
		// 0.5, 0.75 and finally 1.0, where alpha is 1.
		var alpha = 1.0 / this.fadeFrames;
		var coefArray = this.coefficients;
		var targetCoefArray = this.targetCoefficients;
		var coefCount = coefArray.length;
		for (var i = 0; i < coefCount; i++) {
			var current = coefArray[i];
			coefArray[i] = current + ((targetCoefArray[i] - current) * alpha);
		}
		var currentGain = this.gain;
		this.gain = currentGain + ((this.targetGain - currentGain) * alpha);
		this.fadeFrames--;
	}

	/**
	 * Every failed check calls Requirements and returns before config is assigned. If enabled is
	 * not TRUE, or filters is not a List, config is set to null.
	 */
	public final void applySettings(Map settings) {
		BandList nextConfig = null;
		var enabled = Objects.equals(settings.get("enabled"), Boolean.TRUE);
		List<EqualizerBand> bands = null;
		if (enabled) {
			var filtersValue = settings.get("filters");
			var rawFilters = filtersValue instanceof List ? (List) filtersValue : null;
			if (rawFilters != null) {
				// No more than 20 filters are accepted.
				if (rawFilters.size() > 20) {
					Requirements.fail("Too many equalizer filters");
					return;
				}
				var enabledBands = new ArrayList<EqualizerBand>(CollectionUtil.sizeOrDefault(rawFilters));
				bands = enabledBands;
				for (var raw : rawFilters) {
					var filter = raw instanceof Map ? (Map) raw : null;
					if (filter == null) {
						Requirements.failNull("Invalid equalizer filter");
						return;
					}
					var typeValue = filter.get("type");
					var type = typeValue instanceof String ? (String) typeValue : null;
					if (!(equalOrNullCheck(type))) {
						Requirements.fail("Unknown equalizer filter");
						return;
					}
					// NaN fails every range test below, so a non-numeric value is rejected just
					// like an out-of-range one.
					var frequency = AppHelpers.getNumberParam("frequency", filter);
					// Frequency must lie between 10 and 24000.
					if (!(10 <= frequency && frequency <= 24000)) {
						Requirements.fail("Failed requirement.");
						return;
					}
					var gain = AppHelpers.getNumberParam("gain", filter);
					// Band gain must lie within plus or minus 24.
					if (!(Math.abs(gain) <= 24)) {
						Requirements.fail("Failed requirement.");
						return;
					}
					var q = AppHelpers.getNumberParam("q", filter);
					// Q must lie between 0.05 and 40.
					if (!(0.05 <= q && q <= 40)) {
						Requirements.fail("Failed requirement.");
						return;
					}
					enabledBands.add(new EqualizerBand(type, frequency, gain, q));
				}
			}
		}
		if (bands != null) {
			var inputGainValue = settings.get("inputGain");
			var rawInputGain = inputGainValue instanceof Number ? ((Number) inputGainValue).doubleValue() : 0.0;
			// Non-finite input gain falls back to 0 dB
			var inputGainDb = Math.abs(rawInputGain) <= 1.7976931348623157E308
					? MathUtil.clamp(rawInputGain, -48.0, 12.0)
					: 0.0;
			// Converts decibels to a linear factor. For example, -6 dB gives 10^-0.3, about 0.501,
			// and the 12 dB upper limit gives about 3.98.
			nextConfig = new BandList(Math.pow(10.0, inputGainDb / 20.0), bands);
		}
		this.config = nextConfig;
	}

	private static boolean equalOrNullCheck(String type) {
		return Objects.equals(type, "peak") || Objects.equals(type, "lowshelf")
				|| Objects.equals(type, "highshelf");
	}

	// Runs one sample through the biquad sections (transposed direct form II);
	// state holds two delay values per section and channel.
	public final double filterSample(int channelIndex, double inputSample) {
		// A non-finite input sample is treated as silence.
		var sample = Math.abs(inputSample) <= 1.7976931348623157E308 ? inputSample * this.gain : 0.0;
		var coefficientValues = this.coefficients;
		var sectionData = this.state;
		var channels = this.channelCount;
		var sections = this.sectionCount;
		for (var sectionIndex = 0; sectionIndex < sections; sectionIndex++) {
			// Each section's coefficients sit at offsets 0 to 4. Offsets 0 to 2 feed the input,
			// and offsets 3 and 4 feed back the section output.
			var coefficientOffset = sectionIndex * 5;
			// State is laid out section by section, then channel by channel, in pairs. With 2
			// channels, section 2 and channel 1 use (2*2+1)*2 = 10, so indexes 10 and 11.
			var stateOffset = ((sectionIndex * channels) + channelIndex) << 1;
			var result = coefficientValues[coefficientOffset] * sample + sectionData[stateOffset];
			var newState0 = coefficientValues[coefficientOffset + 1] * sample
					- coefficientValues[coefficientOffset + 3] * result;
			sectionData[stateOffset] = newState0 + sectionData[stateOffset + 1];
			sectionData[stateOffset + 1] = coefficientValues[coefficientOffset + 2] * sample
					- coefficientValues[coefficientOffset + 4] * result;
			sample = result;
		}
		if (Math.abs(sample) <= 1.7976931348623157E308) return sample;
		// A non-finite output resets all filter state
		Arrays.fill(sectionData, 0, sectionData.length, 0.0);
		return 0.0;
	}

	// Xorshift step, scaled to [0, 1)
	public final double nextRandom() {
		int randomState = this.rngState;
		int mixedState = randomState ^ (randomState << 13);
		int nextState = mixedState ^ (mixedState >>> 17);
		this.rngState = nextState ^ (nextState << 5);
		// Takes the top 24 bits of the state as an unsigned value and divides by 2^24, which gives
		// a value of at least 0 and below 1.
		return ((double) (this.rngState >>> 8)) / 16777216.0;
	}
}
