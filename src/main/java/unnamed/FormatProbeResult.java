/*
 * What AudioUtils.probeFormat finds for a compressed track: its format, the bits per sample to
 * decode to, and the decoder's name.
 */
package unnamed;

public final class FormatProbeResult {
    public final Object first;
    public final Object second;
    public final Object third;

    public FormatProbeResult(AudioFormat2 first, Integer second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
