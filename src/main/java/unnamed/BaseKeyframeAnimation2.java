/*
 * Maps a progress value onto a list of keyframes and produces an animated value of type A through
 * the subclass's getValueInternal. setProgress clamps progress to the span from the first
 * keyframe's d() to the last keyframe's a(), finds the current keyframe and notifies the
 * registered ValueChangeListeners. getCurrentValue recomputes the value only when the keyframe or
 * the interpolated progress changed, or when a value callback is set. The current keyframe, the
 * start and end bounds and the last value are all cached in fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation2<K, A> {
    /**
     * Listeners are called in insertion order; adding the same listener twice makes it run twice.
     */
    final List<ValueChangeListener> listeners = new ArrayList<>(1);
    private Keyframe<K> cachedKeyframe;
    /**
     * -1 together with a null lastKeyframe keeps the first getCurrentValue call from hitting the
     * cache.
     */
    private float cachedProgress = -1f;
    private A cachedValue = null;
    protected AnimationValueCallback<A> valueCallback;
    private boolean disabled = false;
    private Keyframe<K> lastKeyframe;
    private float progress = 0f;
    /**
     * startDelay and endProgress use -1 to mean not yet computed. Each is computed once from the
     * keyframe list and never reset.
     */
    private float startDelay = -1f;
    private float endProgress = -1f;
    private final List<? extends Keyframe<K>> keyframes;

    BaseKeyframeAnimation2(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    private float getStartProgress() {
        if (startDelay == -1) {
            // An empty list gives a start of 0 here and an end of 1 in getEndProgress.
            startDelay = keyframes.isEmpty() ? 0 : keyframes.get(0).d();
        }
        return startDelay;
    }

    public void addListener(ValueChangeListener listener) {
        listeners.add(listener);
    }

    float getEndProgress() {
        if (endProgress == -1) {
            endProgress = keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).a();
        }
        return endProgress;
    }

    protected float getInterpolatedProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        // A keyframe for which g() holds yields 0 without calling its interpolator.
        if (keyframe.g()) {
            return 0;
        }
        return keyframe.d.getInterpolation(getLinearProgress());
    }

    float getLinearProgress() {
        if (disabled) {
            return 0;
        }
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.g()) {
            return 0;
        }
        // Progress is linear within the current keyframe. With d() = 0.2, a() = 0.6 and progress
        // 0.5, the result is (0.5 - 0.2) / 0.4 = 0.75.
        return (progress - keyframe.d()) / (keyframe.a() - keyframe.d());
    }

    public float getProgress() {
        return progress;
    }

    public A getCurrentValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        float interpolatedProgress = getInterpolatedProgress();
        // Reuse the cached value while neither keyframe nor progress changed and no value callback is set.
        if (valueCallback == null && keyframe == lastKeyframe &&
                cachedProgress == interpolatedProgress) {
            return cachedValue;
        }
        lastKeyframe = keyframe;
        cachedProgress = interpolatedProgress;
        cachedValue = getValueInternal(keyframe, interpolatedProgress);
        return cachedValue;
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public void disable() {
        this.disabled = true;
    }

    public void setProgress(float progress) {
        // With no keyframes, progress stays as it is and no listener runs. getCurrentKeyframe
        // would index -1 on an empty list.
        if (keyframes.isEmpty()) {
            return;
        }

        // The keyframe is read before progress changes so it can be compared with the keyframe
        // that follows the change.
        Keyframe<K> keyframe = getCurrentKeyframe();

        // Clamping example: for keyframes spanning 0.1 to 0.9, setProgress(0.95) stores 0.9 and
        // setProgress(0) stores 0.1.
        if (progress < getStartProgress()) {
            progress = getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }

        // A clamped value equal to the stored one returns without notifying.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        Keyframe<K> newKeyframe = getCurrentKeyframe();

        // Listeners are skipped only when the keyframe stayed the same and g() holds for it.
        if (keyframe != newKeyframe || !newKeyframe.g()) {
            notifyListeners();
        }
    }

    protected Keyframe<K> getCurrentKeyframe() {
        // The cached keyframe is reused as long as its a(progress) check accepts the current
        // progress.
        if (cachedKeyframe != null && cachedKeyframe.a(progress)) {
            return cachedKeyframe;
        }

        // Starts from the last keyframe, which is kept when progress is at or past its d().
        // Otherwise the list is scanned backwards for the first keyframe whose a(progress) accepts
        // it. If none does, the loop ends on the first keyframe.
        Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
        if (progress < keyframe.d()) {
            for (int i = keyframes.size() - 1; i >= 0; i--) {
                keyframe = keyframes.get(i);
                if (keyframe.a(progress)) {
                    break;
                }
            }
        }
        cachedKeyframe = keyframe;
        return keyframe;
    }

    public void setValueCallback(AnimationValueCallback<A> valueCallback) {
        // The old callback gets setAnimation(null) before the new one gets this, so passing null
        // only detaches. A non-null callback also turns off value caching in getCurrentValue.
        if (this.valueCallback != null) {
            this.valueCallback.setAnimation((BaseKeyframeAnimation2) null);
        }
        this.valueCallback = valueCallback;
        if (valueCallback != null) {
            valueCallback.setAnimation(this);
        }
    }

    /**
     * Computes the value for a keyframe at an interpolated progress. It is called only from
     * getCurrentValue when the cache misses.
     */
    abstract A getValueInternal(Keyframe<K> keyframe, float keyframeProgress);

    public interface ValueChangeListener {
        void onValueChanged();
    }
}
