/*
 * Runs one endless scale pulse on a single view at a time and restores that view's scale when
 * stopped.
 */
package app.ad;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Pulses a view while a scan runs.
 */
public class RippleAnimHelper {
    private ObjectAnimator animator;
    private View target;

    public void start(View view) {
        // Stopping first cancels any earlier pulse and resets its view, so calling start twice
        // never leaves two animators running.
        stop();
        target = view;
        animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f));
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Reverse repeat makes each 600 ms cycle grow to 1.08 and then shrink back, with no jump.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            // Cancelling leaves the view at whatever scale it had reached, so it is set back to 1
            // here.
            target.setScaleX(1f);
            target.setScaleY(1f);
            target = null;
        }
    }
}
