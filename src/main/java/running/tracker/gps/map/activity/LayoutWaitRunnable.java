package running.tracker.gps.map.activity;

/**
 * Runs once layout has sized the photo area, then loads the stored photo off the UI thread.
 */
class LayoutWaitRunnable implements Runnable {
    final EditWorkoutInfoActivity target;

    LayoutWaitRunnable(EditWorkoutInfoActivity activity) {
        this.target = activity;
    }

    @Override
    public void run() {
        if (target.isFinishing() || EditWorkoutInfoActivity.currentResult == null) {
            return;
        }
        new Thread(new LoadBitmapRunnable(this, EditWorkoutInfoActivity.currentResult.photoPath,
                target.resultImageLayout.getWidth())).start();
    }
}
