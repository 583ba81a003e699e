package running.tracker.gps.map.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.gses.paobujilu.R;

import java.io.File;

import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.RoutePathUtils;
import running.tracker.gps.map.utils.ShareFileHelper;

import unnamed.WorkoutRecordDao;

/**
 * Background thread that loads the shared workout record and prepares its images for
 * ShareActivity. It reads the record by shareUuid and builds a route path when the record has
 * polyline points and bounds. When shareImage is set, it also decodes a saved photo. Results are
 * stored in the activity's fields before one runnable is posted to the UI thread:
 * ShareLoadFailRunnable if no record was found, otherwise ShareImageReadyRunnable.
 */
class ShareImageLoadThread extends Thread {
    final ShareActivity activity;

    ShareImageLoadThread(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void run() {
        super.run();
        this.activity.runSummary = WorkoutRecordDao.getRecordDetail(this.activity, this.activity.shareUuid);
        if (this.activity.runSummary == null) {
            this.activity.runOnUiThread(new ShareLoadFailRunnable(this));
            return;
        }
        // The route path is built as a square, with share_map_big_size pixels on each side.
        int dimension = (int) this.activity.getResources().getDimension(R.dimen.share_map_big_size);
        if (!(this.activity.runSummary == null || this.activity.runSummary.polyline == null || this.activity.runSummary.polyline.getPoints() == null || this.activity.runSummary.bounds == null)) {
            try {
                this.activity.route = RoutePathUtils.buildPathDefault(this.activity.runSummary.polyline.getPoints(), dimension, dimension, this.activity.runSummary.bounds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.activity.runSummary.shareImage) {
            // Example: on a screen 1080 pixels wide, the photo is decoded at 972 by 972.
            int screenWidth = (int) (((double) DensityUtils.getScreenWidth(this.activity)) * 0.9d);
            // The photo file lives in the share directory, named with the record uuid plus an _j
            // suffix.
            File file = new File(ShareFileHelper.getShareDir(this.activity, false), this.activity.shareUuid + "_j");
            this.activity.photoBitmap = BitmapUtils2.decodeSampledBitmap(this.activity, screenWidth, screenWidth, Uri.fromFile(file), Bitmap.Config.ARGB_8888);
        }
        this.activity.runOnUiThread(new ShareImageReadyRunnable(this));
    }
}
