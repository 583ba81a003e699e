/*
 * Deletes the current result in the background. When the record key is non-empty and the record is
 * marked deleted, it posts event 102. It then clears ResultActivity.currentResult and sends
 * message 1 to the activity's handler, timed so that at least one second passes from the start.
 */
package running.tracker.gps.map.activity;

import android.os.SystemClock;
import android.text.TextUtils;

import unnamed.EventMessage;
import unnamed.WorkoutRecordDao;

class ResultClearThread extends Thread {
    final ResultDeleteClickListener owner;

    ResultClearThread(ResultDeleteClickListener resultDeleteClickListener) {
        owner = resultDeleteClickListener;
    }

    public void run() {
        super.run();
        long start = SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(ResultActivity.currentResult.recordKey) && WorkoutRecordDao.markRecordDeleted(owner.activity, ResultActivity.currentResult.recordKey)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(102));
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - start;
        // For example, a 300 ms delete waits another 700 ms, while one taking 1000 ms or more
        // sends at once.
        long j = elapsedRealtime <= 1000 ? 1000 - elapsedRealtime : 0;
        ResultActivity.currentResult = null;
        owner.activity.mHandler.sendEmptyMessageDelayed(1, j);
    }
}
