/*
 * Computes the animated PointF for a keyframe at a given progress. A value callback, when set and
 * returning non-null, supplies the result instead; otherwise the point is linearly interpolated
 * between the keyframe's start and end values into one reused PointF.
 */
package app.ad;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends KeyframeAnimation<PointF> {
    /**
     * Reused for every interpolated result, so callers get the same object each time and must copy
     * it to keep a value.
     */
    private final PointF tmpPoint = new PointF();

    public PointFKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        if (keyframe.startValue != null && keyframe.endValue != null) {
            PointF startPoint = keyframe.startValue;
            PointF endPoint = keyframe.endValue;
            LottieValueCallback<PointF> valueCallback = this.valueCallback;
            if (valueCallback != null) {
                PointF value = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, startPoint, endPoint, keyframeProgress, getLinearCurrentKeyframeProgress(), getInterpolatedCurrentKeyframeProgress());
                if (value != null) {
                    return value;
                }
            }
            // Linear interpolation between the start and end points
            this.tmpPoint.set(startPoint.x + (endPoint.x - startPoint.x) * keyframeProgress, startPoint.y + keyframeProgress * (endPoint.y - startPoint.y));
            // Example: start (0, 0), end (10, 20) and progress 0.25 give (2.5, 5).
            return this.tmpPoint;
        }
        // Reached when either endpoint of the keyframe is null.
        throw new IllegalStateException("Missing values for keyframe.");
    }
}
