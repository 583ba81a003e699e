/*
 * Receives a map snapshot bitmap from Google Maps and passes it, with the details activity, to
 * DetailsActivity.access$4100.
 */
package running.tracker.gps.map.activity;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class DetailsSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    final DetailsActivity activity;

    DetailsSnapshotCallback(DetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    public void onSnapshotReady(Bitmap bitmap) {
        DetailsActivity.access$4100(activity, bitmap);
    }
}
