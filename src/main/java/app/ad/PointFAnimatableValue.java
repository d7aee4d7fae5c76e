/*
 * Holds PointF keyframes and builds a PointFKeyframeAnimation over the same list, which
 * interpolates between each keyframe's start and end points.
 */
package app.ad;

import com.airbnb.lottie.value.Keyframe;
import android.graphics.PointF;

import java.util.List;

public class PointFAnimatableValue extends BaseAnimatableValue<PointF, PointF> {
    public PointFAnimatableValue(List<Keyframe<PointF>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointFKeyframeAnimation(this.keyframes);
    }
}
