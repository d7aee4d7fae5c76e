package app.ad;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends KeyframeAnimation<PointF> {
    private final PointF tmpPoint = new PointF();

    public PointFKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float f) {
        if (keyframe.startValue != null && keyframe.endValue != null) {
            PointF pointF = keyframe.startValue;
            PointF pointF2 = keyframe.endValue;
            LottieValueCallback<PointF> valueCallback = this.valueCallback;
            if (valueCallback != null) {
                PointF pointF3 = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, pointF, pointF2, f, getLinearCurrentKeyframeProgress(), getInterpolatedCurrentKeyframeProgress());
                if (pointF3 != null) {
                    return pointF3;
                }
            }
            // Linear interpolation between the start and end points
            this.tmpPoint.set(pointF.x + (pointF2.x - pointF.x) * f, pointF.y + f * (pointF2.y - pointF.y));
            return this.tmpPoint;
        }
        throw new IllegalStateException("Missing values for keyframe.");
    }
}
