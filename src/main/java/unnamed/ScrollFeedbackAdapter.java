/*
 * Forwards ScrollFeedbackListener callbacks unchanged to a platform ScrollFeedbackProvider created
 * for a NestedScrollView.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements ScrollFeedbackListener {
    public final ScrollFeedbackProvider feedbackProvider;

    public ScrollFeedbackAdapter(NestedScrollView view) {
        // One provider is created per adapter and stays bound to the view passed here for the
        // adapter's whole life.
        this.feedbackProvider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollLimit(int source, int returnValue, int axis, boolean inputDevice) {
        this.feedbackProvider.onScrollLimit(source, returnValue, axis, inputDevice);
    }

    @Override
    public final void onScrollProgress(int source, int returnValue, int axis, int inputDevice) {
        this.feedbackProvider.onScrollProgress(source, returnValue, axis, inputDevice);
    }
}
