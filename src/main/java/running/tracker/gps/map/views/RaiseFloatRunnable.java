/*
 * Restarts the view's number animation as a float count from 0 to the target, cancelling any
 * animator already running first.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;

class RaiseFloatRunnable implements Runnable {

    final RaiseNumberAnimTextView view;
    final float  targetValue;

    RaiseFloatRunnable(RaiseNumberAnimTextView view, float targetValue) {
        this.view = view;
        this.targetValue = targetValue;
    }

    @Override
    public void run() {
        view.cancelAnimator();
        view.animator = ValueAnimator.ofFloat(0.0f, this.targetValue);
        view.startAnimator(false);
    }
}
