/*
 * Float keyframe animation whose createAnimator wraps its keyframes in a FloatValueAnimation; the
 * no-argument constructor hands the superclass 0f instead of keyframes.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimator extends BaseKeyframeAnimation<Float, Float> {
    @Override
    public BaseKeyframeAnimation2<Float, Float> createAnimator() {
        return new FloatValueAnimation(keyframes);
    }

    public FloatKeyframeAnimator(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    FloatKeyframeAnimator() {
        super(0f);
    }

}
