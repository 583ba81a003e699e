/*
 * Loads the workout for a path off the main thread and stores it on the activity. It then posts
 * DetailsInfoUpdater to the UI thread to show it.
 */
package running.tracker.gps.map.activity;

import unnamed.WorkoutRecordDao;

class DetailsLoadThread extends Thread {
    final DetailsActivity activity;
    final String path;

    DetailsLoadThread(DetailsActivity detailsActivity, String str) {
        activity = detailsActivity;
        path = str;
    }

    public void run() {
        super.run();
        activity.workout = WorkoutRecordDao.getRecordDetail(activity, path);
        activity.runOnUiThread(new DetailsInfoUpdater(this));
    }
}
