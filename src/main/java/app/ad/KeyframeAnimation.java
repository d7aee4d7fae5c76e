/*
 * Shared base for keyframe animations whose keyframe type and output type are both T.
 */
package app.ad;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public abstract class KeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {
    KeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
