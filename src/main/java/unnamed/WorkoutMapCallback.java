/*
 * Relays LocationTrackerView projection events to WorkoutFragment's overlay map view: moves,
 * redraws and new points go to upMapView, and setFollowing toggles the locate card. Each call does
 * nothing, or answers false, while the target view is null.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import running.tracker.gps.map.maps.views.LocationTrackerView;

class WorkoutMapCallback implements LocationTrackerView.ProjectionListener {
    final WorkoutFragment owner;

    WorkoutMapCallback(WorkoutFragment workoutFragment) {
        owner = workoutFragment;
    }

    @Override
    public void onMove(int offsetX, int offsetY) {
        if (this.owner.upMapView == null) {
            return;
        }
        this.owner.upMapView.setOffset(offsetX, offsetY);
    }

    @Override
    public void refresh() {
        if (this.owner.upMapView == null) {
            return;
        }
        this.owner.upMapView.invalidate();
    }

    @Override
    public boolean isFollowing() {
        if (this.owner.upMapView == null) {
            return false;
        }
        return this.owner.upMapView.isVisibleState();
    }

    @Override
    public void setFollowing(boolean hidden) {
        if (this.owner.locateCard != null) {
            // A value of true hides the locate card and false shows it.
            this.owner.locateCard.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updatePoint(Point point, float f) {
        if (this.owner.upMapView == null) {
            return;
        }
        // Passes the fragment's isStarted flag as it stands when each point arrives, so every
        // point carries the started state of that moment.
        this.owner.upMapView.appendPoint(point, f, this.owner.isStarted);
    }
}
