/*
 * Reads task.listener when it runs, not when it is built, so a listener cleared in between gets no
 * call and the message is dropped.
 */
package unnamed;

/**
 * Delivers a failed sync's reason to the task's listener, if one is still set.
 */
class ErrorRunnable implements Runnable {
    final DataBackupTask task;
    final String message;

    ErrorRunnable(DataBackupTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onError(message);
        }
    }
}
