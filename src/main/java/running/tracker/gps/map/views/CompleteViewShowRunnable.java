/*
 * Makes the animation view visible and starts its playback 100 ms into the completion-view growth,
 * skipping this when cancelled or when there is no animation view.
 */
package running.tracker.gps.map.views;

class CompleteViewShowRunnable implements Runnable {
    final CompleteScaleAnimationListener owner;

    CompleteViewShowRunnable(CompleteScaleAnimationListener completeScaleAnimationListener) {
        this.owner = completeScaleAnimationListener;
    }

    @Override
    public void run() {
        if (!this.owner.owner.owner.chart.cancelled) {
            if (this.owner.owner.owner.chart.animationView != null) {
                // 0 is View.VISIBLE.
                this.owner.owner.owner.chart.animationView.setVisibility(0);
                this.owner.owner.owner.chart.animationView.playAnimation();
            }
        }
    }
}
