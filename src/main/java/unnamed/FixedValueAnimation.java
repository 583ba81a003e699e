/*
 * Built with an empty keyframe list and an end progress of 1, so values never come from keyframes.
 * getValueInternal and getCurrentValue both ask the value callback, passing fixedValue as start
 * and end value, the current progress for all three progress arguments and 0 for both frame times.
 * getCurrentValue dereferences the callback, so one must be set before it is read.
 */
package unnamed;

import java.util.Collections;

/**
 * A {@link BaseKeyframeAnimation2} that serves as a simple wrapper around a
 * {@link ValueCallback} and passes it a fixed value.
 */
public class FixedValueAnimation<K, A> extends BaseKeyframeAnimation2<K, A> {
  private final FrameInfo<A> interpolator = new FrameInfo<>();
  private final A fixedValue;

  public FixedValueAnimation(ValueCallback<A> valueCallback) {
    this(valueCallback, null);
  }

  public FixedValueAnimation(ValueCallback<A> valueCallback, A fixedValue) {
    super(Collections.<Keyframe<K>>emptyList());
    setValueCallback(valueCallback);
    this.fixedValue = fixedValue;
  }

  @Override
  public void notifyListeners() {
    if (valueCallback != null) {
      super.notifyListeners();
    }
  }

  @Override
  A getValueInternal(Keyframe<K> keyframe, float keyframeProgress) {
    return getCurrentValue();
  }

  @Override
  public A getCurrentValue() {
    return valueCallback.getValueInternal(
        0,
        0,
        fixedValue,
        fixedValue,
        getProgress(),
        getProgress(),
        getProgress());
  }

  @Override
  float getEndProgress() {
    return 1f;
  }
}
