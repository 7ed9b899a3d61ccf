/*
 * Stand-in for the static engine settings of the Flutter audio-service plugin, which no registry
 * serves: what the plugin uses when it creates its own engine ("audio_service_engine").
 */
package unnamed;

public final class EngineConfig {
    public static String[] dartArgs;
    public static Object engineConfigurator;
    public static Object engineBuilder;
    public static Object checks;
}
