/*
 * Ends the goal-complete sequence by cancelling the view's animations 4 seconds after the
 * completion set ends, unless it was already cancelled.
 */
package running.tracker.gps.map.views;

class CompleteRestartRunnable implements Runnable {
    final CompleteViewAnimationEndListener owner;

    CompleteRestartRunnable(CompleteViewAnimationEndListener completeViewAnimationEndListener) {
        this.owner = completeViewAnimationEndListener;
    }

    @Override
    public void run() {
        if (!this.owner.owner.owner.owner.chart.cancelled) {
            this.owner.owner.owner.owner.chart.cancelAnimations();
        }
    }
}
