/*
 * A checked configuration of the device equalizer: band gains and frequencies, input gain and
 * balance, the compressor's switch and times, threshold and ratio, and whether the limiter runs.
 */
package unnamed;

import java.util.ArrayList;

public final class DynamicsSettings {
    public final ArrayList gains;
    public final ArrayList frequencies;
    public final float inputGain;
    public final float balance;
    public final boolean compressor;
    public final float attackTime;
    public final float releaseTime;
    public final float threshold;
    public final float ratio;
    public final boolean limiter;

    public DynamicsSettings(ArrayList gains, ArrayList frequencies, float inputGain, float balance, boolean compressor,
                            float attackTime, float releaseTime, float threshold, float ratio, boolean limiter) {
        this.gains = gains;
        this.frequencies = frequencies;
        this.inputGain = inputGain;
        this.balance = balance;
        this.compressor = compressor;
        this.attackTime = attackTime;
        this.releaseTime = releaseTime;
        this.threshold = threshold;
        this.ratio = ratio;
        this.limiter = limiter;
    }
}
