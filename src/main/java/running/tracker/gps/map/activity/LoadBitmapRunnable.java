package running.tracker.gps.map.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.ShareFileHelper;

/**
 * Decodes the workout's stored photo (the record key plus "_j" in the share directory) to about
 * the given width, then hands it to the UI thread. A missing file shows nothing.
 */
class LoadBitmapRunnable implements Runnable {
    final LayoutWaitRunnable owner;
    private final String recordKey;
    private final int width;

    LoadBitmapRunnable(LayoutWaitRunnable owner, String recordKey, int width) {
        this.owner = owner;
        this.recordKey = recordKey;
        this.width = width;
    }

    @Override
    public void run() {
        EditWorkoutInfoActivity activity = owner.target;
        File file = new File(ShareFileHelper.getShareDir(activity, false), recordKey + "_j");
        if (!file.exists()) {
            return;
        }
        int size = width > 0 ? width : 1080;
        Bitmap bitmap = BitmapUtils2.decodeSampledBitmap(activity, size, size, Uri.fromFile(file), Bitmap.Config.ARGB_8888);
        if (bitmap != null && !activity.isFinishing()) {
            activity.runOnUiThread(new BitmapUpdateTask(this, bitmap));
        }
    }
}
