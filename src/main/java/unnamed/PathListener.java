/*
 * Declares view callbacks for a track state to register, a list of map points, a reset, and an
 * enabled flag with an integer value.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import running.tracker.gps.map.plan.utils.PlanTracker;

public interface PathListener extends BasePresenter.ViewContext {
    void addRemoveListener(PlanTracker.TrackState trackState);

    void onPointsReady(List<LatLng> points);

    void onReset();

    void onStateChanged(boolean enabled, int value);
}
