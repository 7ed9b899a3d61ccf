/*
 * One filter of the parametric equalizer: its type (peak, lowshelf or highshelf), centre or corner
 * frequency in Hz, gain in dB and Q.
 */
package unnamed;

public final class EqualizerBand {
    public final String type;
    public final double frequency;
    public final double gainDb;
    public final double q;

    public EqualizerBand(String type, double frequency, double gainDb, double q) {
        this.type = type;
        this.frequency = frequency;
        this.gainDb = gainDb;
        this.q = q;
    }
}
