/*
 * Runnable carrying a status and a progress value captured when it is created, so later changes do
 * not alter what it reports.
 */
package unnamed;

/**
 * Delivers a sync's status and progress to the task's listener, if one is still set.
 */
class SyncProgressRunnable implements Runnable {
    final DataBackupTask task;
    final int status;
    final int progress;

    SyncProgressRunnable(DataBackupTask task, int status, int progress) {
        this.task = task;
        this.status = status;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The listener is read at run time, so a listener cleared in the meantime receives
        // nothing.
        if (task.listener != null) {
            task.listener.onProgress(status, progress);
        }
    }
}
