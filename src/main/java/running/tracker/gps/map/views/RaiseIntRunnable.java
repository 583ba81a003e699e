/*
 * Restarts the view's number animation as an integer count from 0 to the target, cancelling the
 * previous animator and passing true to startAnimator.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;

class RaiseIntRunnable implements Runnable{

    final RaiseNumberAnimTextView view;
    final int   targetValue;

    RaiseIntRunnable(RaiseNumberAnimTextView view, int targetValue) {
        this.view = view;
        this.targetValue = targetValue;
    }

    @Override
    public void run() {
        view.cancelAnimator();
        view.animator = ValueAnimator.ofInt(0, this.targetValue);
        view.startAnimator(true);
    }
}
