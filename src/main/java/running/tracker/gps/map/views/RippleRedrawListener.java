/*
 * Requests a redraw of the weakly held RippleView on every animator frame, using postInvalidate so
 * it also works off the UI thread; it does nothing once the view has been collected.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;

final class RippleRedrawListener implements ValueAnimator.AnimatorUpdateListener {
    final WeakReference viewRef;

    RippleRedrawListener(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RippleView view = (RippleView) this.viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }
}
