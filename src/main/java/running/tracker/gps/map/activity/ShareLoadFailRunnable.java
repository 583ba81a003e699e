/*
 * Closes the share activity on the UI thread when the load thread finds no workout record.
 */
package running.tracker.gps.map.activity;

class ShareLoadFailRunnable implements Runnable {
    final ShareImageLoadThread owner;

    ShareLoadFailRunnable(ShareImageLoadThread shareImageLoadThread) {
        this.owner = shareImageLoadThread;
    }

    @Override
    public void run() {
        this.owner.activity.close();
    }
}
