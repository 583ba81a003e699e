/*
 * After the completion view finishes growing, fires confetti and schedules two timed endings. The
 * well-done callback runs at 2 s, but only when showingComplete is set and a callback exists. The
 * animation cancel runs at 4 s.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;

import running.tracker.gps.map.utils.UiUtils;

import unnamed.AnimationHelper;

class CompleteViewAnimationEndListener extends AnimationHelper.SimpleAnimatorListener {

    final CompleteScaleAnimationListener owner;

    CompleteViewAnimationEndListener(CompleteScaleAnimationListener completeScaleAnimationListener) {
        this.owner = completeScaleAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Both delayed runnables are posted on the animation view, so it must be present.
        if (!this.owner.owner.owner.chart.cancelled && this.owner.owner.owner.chart.animationView != null) {
            UiUtils.showConfetti(this.owner.owner.owner.chart.konfettiView, null);
            if (this.owner.owner.owner.chart.showingComplete && this.owner.owner.owner.chart.wellDownDialogListener != null) {
                this.owner.owner.owner.chart.animationView.postDelayed(new CompleteCallbackRunnable(this), 2000);
            }
            this.owner.owner.owner.chart.animationView.postDelayed(new CompleteRestartRunnable(this), 4000);
        }
    }
}
