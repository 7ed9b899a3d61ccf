/*
 * Two-step plugin lifecycle: initialize with a Context, options and binding, then release with
 * that binding.
 */
package unnamed;

import android.content.Context;

public interface PluginInitializer {
    void initialize(Context context, PluginOptions options, PluginBinding binding);

    void release(PluginBinding binding);
}
