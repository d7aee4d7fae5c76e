/*
 * Base for values backed by a list of Lottie keyframes, which subclasses turn into a
 * BaseKeyframeAnimation through createAnimation.
 */
package app.ad;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public abstract class BaseAnimatableValue<V, O> {
    final List<Keyframe<V>> keyframes;

    BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract BaseKeyframeAnimation<V, O> createAnimation();
}
