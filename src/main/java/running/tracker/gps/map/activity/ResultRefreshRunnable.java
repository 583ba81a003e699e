/*
 * Dismisses the result screen's progress dialog in every case, then shares only if the activity is
 * not destroyed and the flag given at construction is false.
 */
package running.tracker.gps.map.activity;

final class ResultRefreshRunnable implements Runnable {
    final boolean dismissed;
    final ResultActivity activity;

    ResultRefreshRunnable(ResultActivity resultActivity, boolean z) {
        this.activity = resultActivity;
        this.dismissed = z;
    }

    @Override
    public void run() {
        if (this.activity != null) {
            this.activity.dismissProgressDialog();
            // Checking isDestroyed keeps sharing from starting on a screen that has already been
            // torn down.
            if (!this.activity.isDestroyed() && !this.dismissed) {
                this.activity.shareWhenReady();
            }
        }

    }
}
