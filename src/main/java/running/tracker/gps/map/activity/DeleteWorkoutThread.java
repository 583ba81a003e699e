/*
 * Deletes the current workout off the UI thread. It first waits on the activity's saveLatch so a
 * pending save ends first, then marks the stored record deleted and posts event 102 on EventBus if
 * that works. Last, it sets workoutSaved, clears the static currentResult and sends message 1 to
 * the handler, delayed so the whole run lasts at least one second.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.WorkoutRecordDao;

class DeleteWorkoutThread extends Thread {

    final DeleteWorkoutClickListener owner;

    DeleteWorkoutThread(DeleteWorkoutClickListener deleteWorkoutClickListener) {
        this.owner = deleteWorkoutClickListener;
    }

    @Override
    public void run() {
        super.run();
        long currentTimeMillis = SystemClock.elapsedRealtime();

        try {
            // A null latch means no wait. If await is interrupted, the latch is not cleared but
            // the delete still goes ahead.
            if (this.owner.activity.saveLatch != null) {
                this.owner.activity.saveLatch.await();
            }
            this.owner.activity.saveLatch = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // currentResult must be non-null here. An empty photoPath (the stored record's key) skips the delete but still
        // finishes normally.
        if (!TextUtils.isEmpty(EditWorkoutInfoActivity.currentResult.photoPath) && WorkoutRecordDao.markRecordDeleted((Context) this.owner.activity, EditWorkoutInfoActivity.currentResult.photoPath)) {
            EventBus.getDefault().post(new EventMessage(102));
        }

        // wait at least one second in total before notifying the handler
        long delayTime = SystemClock.elapsedRealtime() - currentTimeMillis;
        // For example, 300 ms of work gives a 700 ms delay, while 1500 ms gives 0.
        if (delayTime <= 1000L) {
            delayTime = 1000L - delayTime;
        } else {
            delayTime = 0L;
        }

        this.owner.activity.workoutSaved = true;
        // Cleared only after its photoPath has been used above.
        EditWorkoutInfoActivity.currentResult = null;
        this.owner.activity.mHandler.sendEmptyMessageDelayed(1, delayTime);
    }
}
