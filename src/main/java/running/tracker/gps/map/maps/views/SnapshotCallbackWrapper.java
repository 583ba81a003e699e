/*
 * Passes a GoogleMap snapshot bitmap on to the wrapped callback, and drops it when that callback
 * is null.
 */
package running.tracker.gps.map.maps.views;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class SnapshotCallbackWrapper implements GoogleMap.SnapshotReadyCallback{

	final GoogleMap.SnapshotReadyCallback callback;
	final LocationTrackerLineView view;
	SnapshotCallbackWrapper(LocationTrackerLineView view,GoogleMap.SnapshotReadyCallback callback){
		this.view = view;
		this.callback = callback;
	}
	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		if(callback == null){
			return ;
		}
		callback.onSnapshotReady(bitmap);
	}

}
