/*
 * Stand-in for the Flutter engine cache (io.flutter.embedding.engine.FlutterEngineCache), which no
 * registry serves: engines kept under an id, such as the audio service's "audio_service_engine".
 */
package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public final class EngineCache {
    private static final EngineCache instance = new EngineCache();

    public final Map<String, FlutterEngine> engines = new HashMap<>();

    public static EngineCache getInstance() {
        return instance;
    }
}
