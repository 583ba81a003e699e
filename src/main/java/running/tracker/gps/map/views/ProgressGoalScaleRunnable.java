/*
 * Shrinks the home progress ring to 60% scale and 20% alpha over 200 ms, starting 150 ms after the
 * number container begins shrinking. The end of this set goes to the listener that swaps in the
 * completion view.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class ProgressGoalScaleRunnable implements Runnable {

    final ProgressGoalAnimationListener owner;

    ProgressGoalScaleRunnable(ProgressGoalAnimationListener progressGoalAnimationListener) {
        this.owner = progressGoalAnimationListener;
    }

    @Override
    public void run() {
        // If cancelled, or if there is no ring, the chain ends here and no later step runs.
        if (!this.owner.chart.cancelled) {
            if (this.owner.chart.homeGoalProgressView != null) {
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.owner.chart.homeGoalProgressView, "scaleY", new float[]{1.0f, 0.6f});
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.owner.chart.homeGoalProgressView, "scaleX", new float[]{1.0f, 0.6f});
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.owner.chart.homeGoalProgressView, "alpha", new float[]{1.0f, 0.2f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat3});
                animatorSet.start();
                // Recorded with the other sets in the shared animators list.
                this.owner.chart.animators.add(animatorSet);
                animatorSet.addListener(new CompleteScaleAnimationListener(this));
            }
        }
    }
}
