/*
 * Stand-in for the Flutter engine's launch arguments for the Dart entrypoint, which no registry
 * serves. The host that starts the app may set them; the app reads a copy.
 */
package unnamed;

public final class LaunchArgs {
    public static String[] args = new String[0];

    public static String[] getArgs() {
        return args;
    }
}
