/*
 * Keyframe animation over Integer values whose createAnimation passes the same keyframe list to a
 * new IntegerKeyframeAnimation3.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation2 extends BaseKeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation2(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override // unnamed.BaseKeyframeAnimation
    public BaseKeyframeAnimation2<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation3(this.keyframes);
    }
}
