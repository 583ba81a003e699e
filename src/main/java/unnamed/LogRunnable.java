/*
 * Reads the listener at run time, so a sync whose listener was removed after posting drops the
 * line silently.
 */
package unnamed;

/**
 * Delivers one log line of a sync to the task's listener, if one is still set.
 */
class LogRunnable implements Runnable {
    final DataBackupTask task;
    final String message;

    LogRunnable(DataBackupTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onInfo(message);
        }
    }
}
