/*
 * Final goal-complete step: runs the view's well-done callback unless the sequence was cancelled
 * during the delay.
 */
package running.tracker.gps.map.views;

class CompleteCallbackRunnable implements Runnable {
    final CompleteViewAnimationEndListener owner;

    CompleteCallbackRunnable(CompleteViewAnimationEndListener completeViewAnimationEndListener) {
        this.owner = completeViewAnimationEndListener;
    }

    @Override
    public void run() {
        // Four owner hops reach the shared progress goal view.
        if (!this.owner.owner.owner.owner.chart.cancelled) {
            if (this.owner.owner.owner.owner.chart.wellDownDialogListener != null) {
                this.owner.owner.owner.owner.chart.wellDownDialogListener.run();
            }
        }
    }
}
