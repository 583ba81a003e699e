/*
 * Fulfils ProgressHelper.Callback for the workout fragments by reading and calling the host
 * activity's package-private fields and methods. Segment questions are answered from the last
 * TrackState the activity received, with fallbacks while none has arrived. The pause state is read
 * from the global AppState flag.
 */
package running.tracker.gps.map.plan.activity;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.ConfirmSkipWarmUpDialog;
import unnamed.ProgressHelper;

/**
 * Bridges {@link ProgressHelper.Callback} requests with the host
 * {@link PlanWorkoutActivity}.
 */
class PlanWorkoutCallback implements ProgressHelper.Callback {

    final PlanWorkoutActivity activity;

    PlanWorkoutCallback(PlanWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isReverse() {
        // Returns false until the first TrackState arrives.
        if (activity.currentSegment != null) {
            return activity.currentSegment.isReverse();
        }

        return false;
    }

    @Override
    public void showExitFragment() {
        activity.showExitFragment();
    }

    @Override
    public void setMusicHidden(boolean musicHidden) {
        activity.musicHidden = musicHidden;
        if (activity.musicAreaLayout != null) {
            activity.musicAreaLayout.setVisibility(musicHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public ArrayList<Integer> getSegmentDurations() {
        return activity.segmentDurations;
    }

    /**
     * Returns 0 before any TrackState. A reversed state counts altSegments minus one, e.g. six alt
     * segments give 5. Otherwise it counts all primary segments.
     */
    @Override
    public int getSegmentCount() {
        if (activity.currentSegment == null) {
            return 0;
        }

        if (activity.currentSegment.isReverse()) {
            return activity.altSegments.size() - 1;
        } else {
            return activity.segments.size();
        }
    }

    @Override
    public int getStatusBarHeight() {
        return activity.statusBarHeight;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // Returns an empty list when there is no presenter, so callers never receive null from
        // this path.
        if (activity.presenter == null) {
            return new ArrayList<>();
        }
        return activity.presenter.getRoutePoints();
    }

    @Override
    public void resetSegmentAndPause() {
        if (activity.presenter == null) return;

        if (activity.state != null) {
            // Setting -1 matches no real index, so the next TrackState goes through showSegment
            // and rebuilds the surface, even for the same segment.
            activity.state.segmentIndex = -1;
        }
        activity.presenter.pauseWorkout();
    }

    @Override
    public void setPauseOverlay(boolean show, boolean showOnlyWhenUsingMap) {
        activity.setPauseOverlay(show, showOnlyWhenUsingMap);
    }

    @Override
    public void resumeOrExit(boolean resume, boolean cancel) {
        activity.resumeOrExit(resume, cancel);
    }

    @Override
    public void setTrackingPaused(boolean paused) {
        if (activity.presenter != null) {
            activity.presenter.setTrackingPaused(paused);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        activity.setPaused(paused);
    }

    @Override
    public boolean isPaused() {
        // Reads the global flag that PlanWorkoutActivity.setPaused writes, not the activity's
        // private paused field.
        return AppState.paused == 1;
    }

    @Override
    public void showExitDialog(ConfirmSkipWarmUpDialog.Listener callback) {
        // The dialog is not shown once the activity is destroyed.
        if (activity.isDestroyed()) {
            return;
        }

        ConfirmSkipWarmUpDialog dialog = new ConfirmSkipWarmUpDialog();
        dialog.setListener(callback);
        dialog.show(activity.getSupportFragmentManager(), "DialogExit");
    }
}
