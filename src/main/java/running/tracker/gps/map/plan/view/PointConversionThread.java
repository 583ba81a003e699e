/*
 * Converts a list of LatLng values to screen Points on its own thread using the given map
 * Projection. Each converted point and coordinate is also written to the tracker view's
 * last-position fields. When the loop ends, the filled points list is posted to the view's handler
 * as message 4.
 */
package running.tracker.gps.map.plan.view;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class PointConversionThread extends Thread {
    final LocationLiveTrackerView trackerView;

    final List latLngs;
    final Projection projection;
    final List points;

    PointConversionThread(LocationLiveTrackerView base, List latLngList, Projection projection, List points) {
        this.trackerView = base;
        this.latLngs = latLngList;
        this.projection = projection;
        this.points = points;
    }

    @Override
    public void run() {
        super.run();

        for (int i = 0; i < latLngs.size(); i++) {
            LatLng latLng = (LatLng) latLngs.get(i);
            // Null entries are skipped, so points can end up shorter than latLngs and their
            // indices need not line up.
            if (latLng != null) {
                Point point = projection.toScreenLocation(latLng);
                trackerView.lastScreenPoint = point;
                trackerView.lastLatLng = latLng;
                trackerView.lastTrackLatLng = latLng;
                points.add(point);
            }

        }
        trackerView.handler.obtainMessage(4, points).sendToTarget();
    }
}
