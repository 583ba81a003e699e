/*
 * UI-thread step after the share load thread. If no record was loaded it closes the activity;
 * otherwise it sets usePhoto by whether a photo bitmap was decoded, loads the record data and
 * calls updateViews(2).
 */
package running.tracker.gps.map.activity;

class ShareImageReadyRunnable implements Runnable {
    final ShareImageLoadThread owner;

    ShareImageReadyRunnable(ShareImageLoadThread shareImageLoadThread) {
        this.owner = shareImageLoadThread;
    }

    @Override
    public void run() {
        if (this.owner.activity.runSummary == null) {
            this.owner.activity.close();
            return;
        }
        this.owner.activity.usePhoto = this.owner.activity.photoBitmap != null;
        this.owner.activity.loadRecordData();
        this.owner.activity.updateViews(2);
    }
}
