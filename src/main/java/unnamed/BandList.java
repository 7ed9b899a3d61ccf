/*
 * The parametric equalizer's settings as applySettings publishes them: the linear input gain and
 * the filter bands, in order.
 */
package unnamed;

import java.util.List;

public final class BandList {
    public final double gain;
    public final List<EqualizerBand> bands;

    public BandList(double gain, List<EqualizerBand> bands) {
        this.gain = gain;
        this.bands = bands;
    }
}
