/*
 * Runnable that calls a GoogleMap snapshot callback with a null bitmap, so the receiver must
 * handle a snapshot without an image.
 */
package running.tracker.gps.map.utils;

import com.google.android.gms.maps.GoogleMap;

final class SnapshotCallbackRunnable implements Runnable {
    final GoogleMap.SnapshotReadyCallback callback;

    SnapshotCallbackRunnable(GoogleMap.SnapshotReadyCallback snapshotReadyCallback) {
        this.callback = snapshotReadyCallback;
    }

    @Override
    public void run() {
        this.callback.onSnapshotReady(null);
    }
}
