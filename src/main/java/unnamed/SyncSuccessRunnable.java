/*
 * Runnable that calls onSuccess on the task's listener.
 */
package unnamed;

/**
 * Delivers a finished sync to the task's listener, if one is still set.
 */
class SyncSuccessRunnable implements Runnable {
    final DataBackupTask task;

    SyncSuccessRunnable(DataBackupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, so clearing it first suppresses the call.
        if (task.listener != null) {
            task.listener.onSuccess();
        }
    }
}
