/*
 * Markers left where the device equalizer builds its effect, sets a band and sets the limiter;
 * they do nothing.
 */
package unnamed;

public final class TraceSections {
    private TraceSections() {
    }

    public static void beginBuild() {
    }

    public static void endBuild() {
    }

    public static void beginBand() {
    }

    public static void beginLimiter() {
    }
}
