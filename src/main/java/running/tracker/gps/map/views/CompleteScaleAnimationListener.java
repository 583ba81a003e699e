/*
 * Swaps the shrunken progress ring for the completion view when the ring's shrink set ends. The
 * ring is hidden, and the completion view grows from 60% to full scale over 350 ms while its alpha
 * goes from 0.2 to 1. These starting values match the 0.6 scale and 0.2 alpha the ring shrank to.
 * A posted runnable shows the animation view 100 ms later, and the end of this set triggers the
 * confetti step.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import running.tracker.gps.map.utils.TraceLogger;

import unnamed.AnimationHelper;

class CompleteScaleAnimationListener extends AnimationHelper.SimpleAnimatorListener {
    final ProgressGoalScaleRunnable owner;

    CompleteScaleAnimationListener(ProgressGoalScaleRunnable progressGoalScaleRunnable) {
        this.owner = progressGoalScaleRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!this.owner.owner.chart.cancelled) {
            // Both views are needed; if either is null the chain stops here.
            if (!(this.owner.owner.chart.homeGoalProgressView == null || this.owner.owner.chart.completeProgressView == null)) {
                // 4 is View.INVISIBLE, so the ring keeps its layout space.
                this.owner.owner.chart.homeGoalProgressView.setVisibility(4);
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.owner.owner.chart.completeProgressView, "scaleY", 0.6f, 1.0f);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.owner.owner.chart.completeProgressView, "scaleX", 0.6f, 1.0f);
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.owner.owner.chart.completeProgressView, "alpha", 0.2f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(350);
                animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
                animatorSet.start();
                this.owner.owner.chart.animators.add(animatorSet);
                TraceLogger.log("completeAnimtorEnd VISIBLE");
                this.owner.owner.chart.completeProgressView.setVisibility(0);
                this.owner.owner.chart.completeProgressView.postDelayed(new CompleteViewShowRunnable(this), 100);
                animatorSet.addListener(new CompleteViewAnimationEndListener(this));
            }
        }
    }
}
