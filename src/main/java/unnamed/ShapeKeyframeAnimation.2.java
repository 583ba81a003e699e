/*
 * Keyframe animation over ShapeData; createAnimation wraps this animation's keyframe list in a new
 * ShapeDataHolder.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, ShapeData> {
  public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
  }

  @Override public ShapeDataHolder createAnimation() {
    return new ShapeDataHolder(this.keyframes);
  }
}
