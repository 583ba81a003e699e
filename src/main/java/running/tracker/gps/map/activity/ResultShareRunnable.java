/*
 * Runs on the thread that ResultShareTask starts. It saves the task's record and share data
 * together with the static currentResult, read at the moment it runs.
 */
package running.tracker.gps.map.activity;

class ResultShareRunnable implements Runnable {
    final ResultShareTask task;

    ResultShareRunnable(ResultShareTask resultShareTask) {
        this.task = resultShareTask;
    }

    @Override
    public void run() {
        ResultActivity.saveWorkoutRecord(this.task.activity, ResultActivity.currentResult, this.task.record, this.task.shareVo);
    }
}
