/*
 * Eases a value toward 1 with a decaying cosine wobble, so the animation overshoots and then
 * settles.
 */
package app.ad;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double damping = 1;

    public double frequency = 10;

    public DampedCosineInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        // Computes 1 - cos(frequency * t) * e^(-t / damping); t = 0 gives 0.
        return (float) (-1 * Math.cos(frequency * t) * Math.pow(Math.E, -t / damping) + 1);
    }
}
