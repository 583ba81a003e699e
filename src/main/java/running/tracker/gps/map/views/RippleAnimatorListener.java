/*
 * Handles the start and end of each RippleView animation round through a weak reference, doing
 * nothing once the view is gone. Unless RippleView.rippling is set, it calls animateBgAlpha from 0
 * to 64 at start and from 64 to 0 at end. At end it also resets the radius and reschedules
 * pendingTask after one second. Once animatorCount reaches 3, it cancels that task, resets the
 * count and removes the view from its parent.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

final class RippleAnimatorListener extends AnimatorListenerAdapter {
    final WeakReference viewRef;

    RippleAnimatorListener(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        RippleView view = (RippleView) this.viewRef.get();
        if (view != null) {
            if (!RippleView.rippling) {
                RippleView.animateBgAlpha(view, 0, 64);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RippleView view = (RippleView) this.viewRef.get();
        if (view != null) {
            if (!RippleView.rippling) {
                RippleView.animateBgAlpha(view, 64, 0);
            }
            view.setRadius(0.0f);
            view.postInvalidate();
            // The task is posted before the count check, so on the third round the removeCallbacks
            // below cancels this very post.
            view.postDelayed(view.pendingTask, 1000);
            // After three rounds the ripple stops and removes itself
            if (view.animatorCount >= 3 && view.pendingTask != null) {
                view.removeCallbacks(view.pendingTask);
                view.pendingTask = null;
                view.animatorCount = 0;
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
        }
    }
}
