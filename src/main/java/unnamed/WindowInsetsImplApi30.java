/*
 * Window-insets implementation that forwards each query to the wrapped platform WindowInsets. It
 * first converts the compat type mask with WindowInsetsImpl.toPlatformTypes, then wraps any Insets
 * result in InsetsCompat.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsImplApi30 extends WindowInsetsImplBase {

    /**
     * Shared empty wrapper built from ReflectionCache.emptyInsets() with no owning view.
     */
    public static final WindowInsetsWrapper EMPTY = WindowInsetsWrapper.wrap(ReflectionCache.emptyInsets(), null);

    public WindowInsetsImplApi30(WindowInsetsWrapper wrapper, WindowInsets windowInsets) {
        super(wrapper, windowInsets);
    }

    @Override
    public InsetsCompat getInsets(int typeMask) {
        return InsetsCompat.fromInsets(this.platformInsets.getInsets(WindowInsetsImpl.toPlatformTypes(typeMask)));
    }

    @Override
    public InsetsCompat getInsetsIgnoringVisibility(int typeMask) {
        return InsetsCompat.fromInsets(this.platformInsets.getInsetsIgnoringVisibility(WindowInsetsImpl.toPlatformTypes(typeMask)));
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public boolean isVisible(int typeMask) {
        return this.platformInsets.isVisible(WindowInsetsImpl.toPlatformTypes(typeMask));
    }
}
