/*
 * Drives both progress arcs from one animator by scaling each target by the animated fraction,
 * then rebuilds the paths and posts a redraw.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;

class HomeGoalProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final int endProgress;
    final int startProgress;
    final HomeGoalProgressView view;

    HomeGoalProgressAnimatorListener(HomeGoalProgressView homeGoalProgressView, int i, int i2) {
        this.view = homeGoalProgressView;
        this.startProgress = i;
        this.endProgress = i2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Example: fraction 0.5, startProgress 80 and endProgress 40 give progress 40 and
        // innerProgress 20.
        this.view.progress = ((float) this.startProgress) * floatValue;
        this.view.innerProgress = ((float) this.endProgress) * floatValue;
        this.view.updatePaths();
        this.view.postInvalidate();
    }
}
