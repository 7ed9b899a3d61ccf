/*
 * Adds to NestedScrollHost one hook that takes consumed and remaining scroll distances.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewChildLayoutCallback extends NestedScrollHost {

    void onChildScroll(ViewGroup parent, int consumedX, int consumedY, int remainingX, int remainingY, int type, int[] consumed);
}
