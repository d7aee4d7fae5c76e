/*
 * A text view that shows either a status string or a size with its unit, and can pulse its alpha.
 * startAnim and stopAnim share the single pulse animator.
 */
package com.app.booster.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The home circle: shows the scan status or the trash size, and pulses while scanning.
 */
public class CleanAnimView extends AppCompatTextView {

    private ObjectAnimator pulse;

    public CleanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showStatus(int resId) {
        setText(resId);
    }

    public void showTrashSize(String size, String unit) {
        // The parts are joined with no space, so "12.5" and "MB" give "12.5MB".
        setText(size + unit);
    }

    public void startAnim() {
        // Stopping first keeps repeated calls from stacking animators on the same property.
        stopAnim();
        pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
        // The pulse takes 800 ms down to half opacity and, reversing, 800 ms back, so one full
        // pulse lasts 1.6 s and repeats until stopped.
        pulse.setDuration(800);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
    }

    public void stopAnim() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        // Cancelling leaves alpha wherever the pulse was, so it is restored to fully opaque.
        setAlpha(1f);
    }
}
