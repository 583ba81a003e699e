/*
 * Touch listener that consumes every event it receives.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The pause and lock overlay takes every touch, so nothing under it can be pressed.
 */
class TouchBlockListener implements View.OnTouchListener {
    final WorkoutFragment owner;

    TouchBlockListener(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event as handled, so views beneath the overlay never receive
        // it. Neither the fragment nor the event is consulted.
        return true;
    }
}
