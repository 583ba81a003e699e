/*
 * Clicks locationView's parent when a finger lifts and otherwise only consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The layer over the small map takes its touches, since the map itself would swallow them: a tap
 * clicks the map block (map_rl, the map view's parent), which opens the full-screen map.
 */
class MapBgTouchListener implements View.OnTouchListener {
    final DetailsMapFragment fragment;

    MapBgTouchListener(DetailsMapFragment detailsMapFragment) {
        fragment = detailsMapFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP clicks, so a press that never lifts does nothing; a missing view, or a
        // parent that is not a View, is skipped.
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.locationView != null
                && fragment.locationView.getParent() instanceof View) {
            ((View) fragment.locationView.getParent()).performClick();
        }
        // Returning true for every event consumes the down and move events too, so they never
        // reach the map.
        return true;
    }
}
