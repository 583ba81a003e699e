/*
 * Tints a RippleView background on each animator frame with a grey of 180,180,180 whose alpha is
 * the animator's integer "bgAlpha" value, skipped once the weakly held view is gone.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;
import android.graphics.Color;

import java.lang.ref.WeakReference;

final class RippleColorListener implements ValueAnimator.AnimatorUpdateListener {
    final WeakReference viewRef;

    RippleColorListener(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RippleView view = (RippleView) this.viewRef.get();
        if (view != null) {
            view.setBackgroundColor(Color.argb(((Integer) animator.getAnimatedValue("bgAlpha")).intValue(), 180, 180, 180));
        }
    }
}
