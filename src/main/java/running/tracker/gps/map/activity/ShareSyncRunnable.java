/*
 * Runnable that finishes sharing on the file task's activity, passing its stored refresh flag and
 * false as the second argument.
 */
package running.tracker.gps.map.activity;

class ShareSyncRunnable implements Runnable {
    final ShareFileTask holder;
    final boolean refresh;

    ShareSyncRunnable(ShareFileTask shareFileTask, boolean refresh) {
        this.holder = shareFileTask;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        this.holder.activity.finishShare(this.refresh, false);
    }
}
