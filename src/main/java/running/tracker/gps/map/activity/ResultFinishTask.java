/*
 * Saves the current result's records under its key when both the result and the key are present,
 * and posts event 102 either way. It then schedules ReminderDismissRunnable so that it runs no
 * sooner than one second after startTime.
 */
package running.tracker.gps.map.activity;

import android.text.TextUtils;

import unnamed.EventMessage;
import unnamed.WorkoutRecordDao;

class ResultFinishTask implements Runnable {
    final long startTime;
    final ResultActivity activity;

    ResultFinishTask(ResultActivity resultActivity, long j) {
        activity = resultActivity;
        startTime = j;
    }

    public void run() {
        if (!(ResultActivity.currentResult == null || TextUtils.isEmpty(ResultActivity.currentResult.recordKey))) {
            WorkoutRecordDao.insertRecords(activity, ResultActivity.currentResult.recordKey, ResultActivity.currentResult.records);
        }
        // Started 400 ms ago gives a 600 ms delay; started 1500 ms ago gives -500, which is
        // clamped to 0.
        long l = 1000 - (System.currentTimeMillis() - startTime);
        if (l < 0) {
            l = 0;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(102));
        activity.mHandler.postDelayed(new ReminderDismissRunnable(this), l);
    }
}
