/*
 * Runnable that tells the share activity to capture its screenshot at the moment the runnable
 * runs.
 */
package running.tracker.gps.map.activity;

class ShareRefreshRunnable implements Runnable {
    final ShareActivity activity;

    ShareRefreshRunnable(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void run() {
        this.activity.captureScreenshot();
    }
}
