/*
 * Exposes a value's keyframe list, a static flag and a keyframe animation typed by K and A.
 */
package unnamed;

import java.util.List;

public interface KeyframeAnimatable<K, A> {

    BaseKeyframeAnimation2<K, A> getAnimatableValue();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();

}
