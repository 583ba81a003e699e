/*
 * Optionally writes the activity's photo bitmap as a JPEG into the share directory, then stores
 * the save result on the workout record and posts the update outcome to the UI thread.
 */
package running.tracker.gps.map.activity;

import java.io.File;

import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.ShareFileHelper;

import unnamed.WorkoutRecordDao;

class ShareFileTask implements Runnable {

    final ShareActivity activity;
    final boolean exported;
    final boolean useFile;

    ShareFileTask(ShareActivity activity, boolean exported, boolean useFile) {
        this.activity = activity;
        this.exported = exported;
        this.useFile = useFile;
    }

    @Override
    public void run() {
        // Without a file write, the flag passed in is used as the saved state.
        boolean saved = this.exported;
        if (this.useFile) {
            String dir = ShareFileHelper.getShareDir(this.activity, false);
            // The file name is the share UUID followed by "_j", in the directory returned by
            // getShareDir with false.
            File file = new File(dir, this.activity.shareUuid + "_j");
            saved = BitmapUtils2.saveBitmapAsJpeg(this.activity.photoBitmap, file);
        }

        // The record is updated even when the JPEG save failed, using the false result.
        boolean updated = WorkoutRecordDao.updateShareImage(this.activity, this.activity.shareUuid, saved);
        this.activity.runOnUiThread(new ShareSyncRunnable(this, updated));
    }
}
