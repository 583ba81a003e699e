/*
 * The bearing is read from LocationFilter when the points arrive, before posting, so the route is
 * drawn with the heading of that moment.
 */
package unnamed;

import android.graphics.Point;

import java.util.List;

import running.tracker.gps.map.maps.views.LocationTrackerView;

/**
 * Receives the route projected to screen points and draws it on the overlay shown over the map
 * while the screen is locked. The points may come from a worker thread, so drawing is posted to
 * the overlay view.
 */
class MapReadyCallback implements LocationTrackerView.PointsCallback {
    final WorkoutFragment owner;

    MapReadyCallback(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPoints(final List<Point> screenPoints, final int dx, final int dy) {
        // With no overlay view there is nothing to post to, so the points are dropped.
        if (owner.upMapView == null) {
            return;
        }
        final float bearing = LocationFilter.getInstance().getBearing();
        owner.upMapView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, since the overlay may be cleared between
                // posting and running.
                if (owner.upMapView != null) {
                    owner.upMapView.setTrackPoints(screenPoints, bearing, dx, dy);
                }
            }
        });
    }
}
