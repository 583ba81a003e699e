/*
 * Once the number container has shrunk away, hides it and fades the completion view in over 500
 * ms. Nothing happens if the sequence was cancelled or either view is missing.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import unnamed.AnimationHelper;

class ProgressGoalFadeInListener extends AnimationHelper.SimpleAnimatorListener {

    final ProgressGoalAnimationListener owner;

    ProgressGoalFadeInListener(ProgressGoalAnimationListener progressGoalAnimationListener) {
        this.owner = progressGoalAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!this.owner.chart.cancelled) {
            if (!(this.owner.chart.numberContainer == null || this.owner.chart.completeView == null)) {
                this.owner.chart.numberContainer.setVisibility(4);
                // Alpha is set to 0 before the view turns visible, so it never flashes at full
                // opacity.
                this.owner.chart.completeView.setAlpha(0.0f);
                this.owner.chart.completeView.setVisibility(0);
                // Keyframes 0, 0.2, 0.2, 1 split the 500 ms into three equal parts: a rise, a
                // hold, then the final rise.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.owner.chart.completeView, "alpha", 0.0f, 0.2f, 0.2f, 1.0f);
                ofFloat.setDuration(500);
                ofFloat.start();
                this.owner.chart.animators.add(ofFloat);
            }
        }
    }
}
