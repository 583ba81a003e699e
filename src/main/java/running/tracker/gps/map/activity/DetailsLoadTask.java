/*
 * Loads a workout's details by key into the activity's workout field on whatever thread runs it,
 * then posts ShowImageRunnable to the UI thread.
 */
package running.tracker.gps.map.activity;

import unnamed.WorkoutRecordDao;

class DetailsLoadTask implements Runnable {
    final DetailsActivity activity;
    final String workoutKey;

    DetailsLoadTask(DetailsActivity activity, String workoutKey) {
        this.activity = activity;
        this.workoutKey = workoutKey;
    }

    @Override
    public void run() {
        activity.workout = WorkoutRecordDao.getRecordDetail(activity, workoutKey);
        activity.runOnUiThread(new ShowImageRunnable(this));
    }
}
