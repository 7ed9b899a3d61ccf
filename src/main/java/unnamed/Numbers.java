/*
 * Kotlin's coerceIn for floats: the value held within [min, max].
 */
package unnamed;

public final class Numbers {
    private Numbers() {
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
