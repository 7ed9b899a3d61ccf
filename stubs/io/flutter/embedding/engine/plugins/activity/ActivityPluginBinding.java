/*
 * Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Flutter's binding has getActivity and listeners.
 */
public final class ActivityPluginBinding {
    public final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }
}
