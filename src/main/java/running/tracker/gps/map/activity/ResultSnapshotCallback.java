/*
 * Forwards the Google Maps snapshot bitmap to the result activity's shareBitmap.
 */
package running.tracker.gps.map.activity;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class ResultSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    final ResultActivity activity;

    ResultSnapshotCallback(ResultActivity resultActivity) {
        activity = resultActivity;
    }

    public void onSnapshotReady(Bitmap bitmap) {
        activity.shareBitmap(bitmap);
    }
}
