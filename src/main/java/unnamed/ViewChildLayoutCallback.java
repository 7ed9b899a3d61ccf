/*
 * Adds to NestedScrollingParent2 one hook that takes consumed and remaining scroll distances.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewChildLayoutCallback extends androidx.core.view.NestedScrollingParent2 {

    void onChildScroll(ViewGroup parent, int consumedX, int consumedY, int remainingX, int remainingY, int type, int[] consumed);
}
