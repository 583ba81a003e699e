package running.tracker.gps.map.activity;

class ReminderDismissRunnable implements Runnable {
    final ResultFinishTask task;

    ReminderDismissRunnable(ResultFinishTask resultfinishtask) {
        task = resultfinishtask;
    }

    @Override
    public void run() {
        // Clears the pace popup before rebuilding the list. The null check lets this run when no
        // popup is open.
        if (task.activity.pacePopupView != null) {
            task.activity.pacePopupView.dismiss();
            task.activity.pacePopupView = null;
        }
        task.activity.initRecyclerView();
    }
}
