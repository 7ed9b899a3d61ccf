/*
 * The audio-URI channel: "resolve" {uri} looks an audio document up (MultiTask kind 23, off the
 * main thread) and answers its name, size and MIME type.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class AudioResolver implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * A handler bound to the main looper, reachable by the tasks that are given this plugin.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs the lookups in order, so a slow content query delays the lookups behind it
     * but does not block the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context appContext;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        new MethodChannel(binding.getBinaryMessenger(), "com.example.welvanor/audio_uri").setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Shutdown lets queued lookups finish but refuses new ones; an execute after this throws
        // RejectedExecutionException.
        executor.shutdown();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any other method name is answered with notImplemented. A missing uri argument reaches
        // MultiTask as null.
        if (call.method.equals("resolve")) {
            executor.execute(new MultiTask(this, (String) call.argument("uri"), result, (byte) 23));
        } else {
            result.notImplemented();
        }
    }
}
