/*
 * Starts the goal-complete sequence when the home progress animation ends. It first detaches
 * itself from the progress view. Unless cancelled, it then shrinks the number container to zero
 * over 200 ms and, 150 ms later, starts the ring shrink. The two branches overlap, and each checks
 * the shared cancelled flag.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import unnamed.AnimationHelper;

class ProgressGoalAnimationListener extends AnimationHelper.SimpleAnimatorListener {

    final ProgressGoalView chart;

    ProgressGoalAnimationListener(ProgressGoalView progressGoalView) {
        this.chart = progressGoalView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.chart.homeGoalProgressView != null) {
            // The listener is detached even when cancelled, so a later progress animation does not
            // replay this sequence.
            this.chart.homeGoalProgressView.setAnimatorListener(null);
        }
        if (!this.chart.cancelled) {
            if (this.chart.numberContainer != null) {
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.chart.numberContainer, "scaleY", new float[]{1.0f, 0.0f});
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.chart.numberContainer, "scaleX", new float[]{1.0f, 0.0f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2});
                animatorSet.addListener(new ProgressGoalFadeInListener(this));
                animatorSet.start();
                // Recorded with the other sets of the sequence in the view's animators list.
                this.chart.animators.add(animatorSet);
            }
            if (this.chart.homeGoalProgressView != null) {
                this.chart.homeGoalProgressView.postDelayed(new ProgressGoalScaleRunnable(this), 150);
            }
        }
    }
}
