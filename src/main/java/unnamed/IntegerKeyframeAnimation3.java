/*
 * Produces integer values for a keyframe animation. For a keyframe and a progress value, a
 * registered value callback may supply the result. When there is no callback, or it returns null,
 * NumberUtils.lerp blends the keyframe's start and end integers.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation3 extends KeyframeValueAnimation<Integer>
{

    public IntegerKeyframeAnimation3(List<AnimationKeyframe<Integer>> list)
    {
        super(list);
    }

    /**
     * Both ends must be set, or IllegalStateException is thrown, even when a callback would have
     * supplied the value.
     */
    int getIntValue(AnimationKeyframe<Integer> keyframe, float f)
    {
        if(keyframe.startValue == null || keyframe.endValue == null)
        {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        KeyframeValueCallback callback = valueCallback;
        if(callback != null)
        {
            // The callback gets the keyframe's frames and values, the local progress f, and the
            // animation's linear keyframe progress and overall progress.
            Integer integer = (Integer)callback.getValue(keyframe.startFrame, keyframe.endFrame.floatValue(), keyframe.startValue, keyframe.endValue, f, getLinearKeyframeProgress(), getProgress());
            if(integer != null)
            {
                return integer.intValue();
            }
        }
        return NumberUtils.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), f);
    }

    /**
     * Evaluates the current keyframe at its interpolated progress.
     */
    public int getCurrentValue()
    {
        return getIntValue(getCurrentKeyframe(), getInterpolatedKeyframeProgress());
    }

    @Override
    Integer getKeyframeValue(AnimationKeyframe<Integer> keyframe, float f)
    {
        return Integer.valueOf(getIntValue(keyframe, f));
    }
}
