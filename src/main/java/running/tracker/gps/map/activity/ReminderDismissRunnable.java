package running.tracker.gps.map.activity;

class ReminderDismissRunnable implements Runnable {
    final ResultFinishTask task;

    ReminderDismissRunnable(ResultFinishTask resultfinishtask) {
        task = resultfinishtask;
    }

    @Override
    public void run() {
        // ResultActivity has no pace popup or list to rebuild: once the finish task is done, the
        // saving dialog is closed and the normal exit runs (message 1), with the finish step done.
        if (ResultActivity.currentResult != null) {
            ResultActivity.currentResult.finishPending = false;
        }
        task.activity.mHandler.sendEmptyMessage(1);
    }
}
