/*
 * Wraps a map snapshot callback so that only the first snapshot is forwarded to the delegate; any
 * later snapshots are dropped.
 */
package running.tracker.gps.map.utils;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

final class SingleSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    final GoogleMap.SnapshotReadyCallback delegate;
    boolean delivered;

    SingleSnapshotCallback(GoogleMap.SnapshotReadyCallback callback) {
        delegate = callback;
        delivered = false;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        if (delivered) return;
        // The flag is set before delegating, so a null delegate or one that throws still uses up
        // the single delivery.
        delivered = true;
        if (delegate != null) {
            delegate.onSnapshotReady(bitmap);
        }
    }
}
