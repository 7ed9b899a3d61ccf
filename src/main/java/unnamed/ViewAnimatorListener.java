/*
 * An animator listener with two modes chosen by the constructor. Kind 0 gives a View a hardware
 * layer for the length of the animation. Kind 1 settles an AnimatedPanel's visibility when its
 * animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final byte kind;

    /**
     * For kind 0 this records that onAnimationStart changed the layer type. For kind 1 it records
     * a cancel, so that the following end is ignored.
     */
    public boolean cancelled;

    public final Object target;

    public ViewAnimatorListener(View view) {
        kind = 0;
        cancelled = false;
        target = view;
    }

    public ViewAnimatorListener(AnimatedPanel animatedpanel) {
        kind = 1;
        cancelled = false;
        target = animatedpanel;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        switch(kind) {
            case 0:
                View view = (View)target;
                WeakHashMap tags = ViewPropertyHelper.TAGS;
                // Layer type 0 is LAYER_TYPE_NONE and 2 is LAYER_TYPE_HARDWARE. Only a view that
                // has overlapping rendering and no layer yet is switched.
                if(view.hasOverlappingRendering() && view.getLayerType() == 0) {
                    cancelled = true;
                    view.setLayerType(2, null);
                    return;
                } else {
                    return;
                }
            default:
                super.onAnimationStart(animation);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        Object objecttarget;
        byte b = kind;
        objecttarget = target;
        switch(b) {
            case 0:
                // Transition alpha is restored to 1, and the layer is removed only if
                // onAnimationStart added it.
                ViewCompatHelper.IMPL.setTransitionAlpha(((View)objecttarget), 1.0f);
                if(cancelled) {
                    ((View)objecttarget).setLayerType(0, null);
                    return;
                } else {
                    return;
                }
            default:
                AnimatedPanel panel = (AnimatedPanel)objecttarget;
                // An end that follows a cancel only clears the flag. Otherwise an animated value
                // of exactly 0 sets visibility 0 through applyVisibility, and any other value sets
                // 2 and redraws the view.
                if(cancelled) {
                    cancelled = false;
                    return;
                } else {
                    if(((Float)panel.animator.getAnimatedValue()).floatValue() == 0.0f) {
                        panel.visibility = 0;
                        panel.applyVisibility(0);
                        return;
                    } else {
                        panel.visibility = 2;
                        panel.view.invalidate();
                        return;
                    }
                }
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        switch(kind) {
            case 1:
                cancelled = true;
                return;
            default:
                super.onAnimationCancel(animation);
        }
    }
}
