/*
 * Background thread that turns each non-null LatLng in latLngs into a screen Point through the map
 * Projection and appends it to screenPoints. It also writes the tracker view's pressPoint and
 * anchorLatLng as it goes. It then posts a PathPointsRunnable built from this thread onto the
 * tracker view's handler. The other constructor arguments are kept as fields for that runnable to
 * reach.
 */
package running.tracker.gps.map.maps.views;

import android.graphics.Point;
import android.os.Handler;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class RouteProjectionThread extends Thread {
    final LocationTrackerView trackerView;

    final List latLngs;
    final Projection mapProjection;
    final List screenPoints;
    final LocationTrackerView.PointsCallback listener;
    final LatLng lastLatLng;
    final Point lastPoint;

    RouteProjectionThread(LocationTrackerView trackerView, List latLngs, Projection mapProjection, List screenPoints, LocationTrackerView.PointsCallback listener, LatLng lastLatLng, Point lastPoint) {
        this.trackerView = trackerView;
        this.latLngs = latLngs;
        this.mapProjection = mapProjection;
        this.screenPoints = screenPoints;
        this.listener = listener;
        this.lastLatLng = lastLatLng;
        this.lastPoint = lastPoint;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // The thread was created without a target Runnable, so Thread.run does nothing here.
        super.run();
        for (int i = 0; i < this.latLngs.size(); i++) {
            LatLng latLng = (LatLng) this.latLngs.get(i);
            // Null entries are skipped, so screenPoints can be shorter than latLngs and indices
            // between the two lists need not match.
            if (latLng != null) {
                Point point = this.mapProjection.toScreenLocation(latLng);
                LocationTrackerView locationTrackerView = this.trackerView;
                // Overwritten on every pass, so after the loop these fields hold the last non-null
                // entry and its screen point.
                locationTrackerView.pressPoint = point;
                locationTrackerView.anchorLatLng = latLng;
                this.screenPoints.add(point);
            }
        }
        Handler handler = this.trackerView.handler;
        // Without a handler the converted points are never handed on.
        if (handler == null) {
            return;
        }
        handler.post(new PathPointsRunnable(this));
    }
}
