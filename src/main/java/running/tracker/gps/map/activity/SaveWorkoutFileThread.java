package running.tracker.gps.map.activity;

import android.os.SystemClock;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.ShareFileHelper;

import unnamed.EventMessage;
import unnamed.WorkoutRecordDao;

/**
 * Writes the result image and the feedback fields for the current record, then signals the
 * activity's handler.
 */
class SaveWorkoutFileThread extends Thread {
    final EditWorkoutInfoActivity activity;

    SaveWorkoutFileThread(EditWorkoutInfoActivity editWorkoutInfoActivity) {
        this.activity = editWorkoutInfoActivity;
    }

    @Override
    public void run() {
        super.run();
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Waits for a pending save first. After an interrupt the latch stays set and the save
        // continues.
        try {
            if (this.activity.saveLatch != null) {
                this.activity.saveLatch.await();
            }
            this.activity.saveLatch = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // currentResult must be non-null. An empty photoPath (the stored record's key) skips both the file and the database
        // update.
        if (!TextUtils.isEmpty(EditWorkoutInfoActivity.currentResult.photoPath)) {
            String shareDir = ShareFileHelper.getShareDir(this.activity, false);
            // The file name is the record's key followed by "_j".
            File file = new File(shareDir, EditWorkoutInfoActivity.currentResult.photoPath + "_j");
            // hasPhoto holds the write result and is passed into the database update on the next
            // line.
            EditWorkoutInfoActivity.currentResult.hasPhoto = BitmapUtils2.saveBitmapAsJpeg(this.activity.resultBitmap, file);
            if (WorkoutRecordDao.updateFeedback(this.activity, EditWorkoutInfoActivity.currentResult.photoPath, EditWorkoutInfoActivity.currentResult.feeling, EditWorkoutInfoActivity.currentResult.hasPhoto, EditWorkoutInfoActivity.currentResult.note, "")) {
                EventBus.getDefault().post(new EventMessage(102));
            }
        }

        // wait at least one second in total before notifying the handler
        long delayTime = SystemClock.elapsedRealtime() - currentTimeMillis;
        // Example: 250 ms of work gives a delay of 750 ms, and 1200 ms gives 0.
        if (delayTime <= 1000L) {
            delayTime = 1000L - delayTime;
        } else {
            delayTime = 0L;
        }

        // Set even when nothing was saved. Unlike the delete thread, currentResult is not cleared
        // here.
        this.activity.returnResult = true;
        this.activity.mHandler.sendEmptyMessageDelayed(1, delayTime);
    }
}
