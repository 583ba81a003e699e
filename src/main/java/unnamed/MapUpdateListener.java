/*
 * Relays track-recorder callbacks into a WorkoutFragment. Each stats update can refresh a debug
 * movement label and, once the workout has started, the stats display. Each location is passed to
 * the fragment's tracker view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import running.tracker.gps.map.activity.TestWorkoutActivity;

class MapUpdateListener implements TrackRecorder.TrackListener {
    final WorkoutFragment mF;

    MapUpdateListener(WorkoutFragment mF) {
        this.mF = mF;
    }

    @Override
    public void onStats(long period, float distance, float speedMetersPerSec, float altitude) {
        // The debug label is changed only when a tracker exists, movement detection is enabled and
        // the label view is present. A status other than 0, 1 or 2 still makes the label visible
        // but leaves its text unchanged.
        if (WorkoutFragment.sWorkoutTracker != null && TestWorkoutActivity.detectMoveEnabled && mF.debugMovingText != null) {
            mF.debugMovingText.setVisibility(View.VISIBLE);
            int flag = WorkoutFragment.sWorkoutTracker.getSignalStatus();
            switch (flag) {
                case 0:
                    mF.debugMovingText.setText("stop");
                    mF.debugMovingText.setTextColor(0xFFAA0000);
                    break;
                case 1:
                    mF.debugMovingText.setText("moving:gps");
                    mF.debugMovingText.setTextColor(0xFF00AA00);
                    break;
                case 2:
                    mF.debugMovingText.setText("moving:sensor");
                    mF.debugMovingText.setTextColor(0xFF00AA00);
                    break;
            }

        }
        // Stats that arrive before the workout is started are dropped.
        if (mF.isStarted) {
            mF.updateStatsValues(period, distance, speedMetersPerSec, altitude);
        }
    }

    @Override
    public void onLocation(LatLng latLng, boolean newLap) {
        // The tracker view is optional; locations that arrive while it is null are not kept.
        if (mF.locationTrackerView != null) {
            mF.locationTrackerView.updateLocation(latLng, newLap, mF.isStarted);
        }
    }
}
