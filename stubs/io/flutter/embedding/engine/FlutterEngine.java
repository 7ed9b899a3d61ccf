/*
 * Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine), which no registry
 * serves. It runs no Dart code: it holds the messenger that the app's channels register on, and
 * the plugins added to it, which it attaches to the engine and to the activity.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    public final Context context;
    public final BinaryMessenger dartExecutor = new BinaryMessenger();
    public final PluginRegistry plugins = new PluginRegistry();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public void destroy() {
        plugins.detachFromActivity();
        for (FlutterPlugin plugin : plugins.plugins) {
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
        }
        plugins.plugins.clear();
    }

    public final class PluginRegistry {
        public final List<FlutterPlugin> plugins = new ArrayList<>();
        ActivityPluginBinding activityBinding;

        public void add(FlutterPlugin plugin) {
            // A second plugin of the same class is added again here, while Flutter's registry
            // skips it with a warning.
            plugins.add(plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public void attachToActivity(Activity activity) {
            // Attaching again replaces the binding without telling plugins that they left the old
            // activity, which Flutter does first.
            activityBinding = new ActivityPluginBinding(activity);
            for (FlutterPlugin plugin : plugins) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        public void detachFromActivity() {
            if (activityBinding == null) {
                return;
            }
            activityBinding = null;
            for (FlutterPlugin plugin : plugins) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
        }
    }
}
