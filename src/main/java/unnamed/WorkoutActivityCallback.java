/*
 * Lets WorkoutActivity pass key presses through its WorkoutFragment before handling them itself.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * Given to WorkoutActivity by a running WorkoutFragment: key presses reach the fragment first.
 */
public class WorkoutActivityCallback {
    final WorkoutFragment fragment;

    WorkoutActivityCallback(WorkoutFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * True when the fragment used the key and the activity must not handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits, so a detached fragment is never asked and the key falls back to the
        // activity.
        return fragment.isAdded() && fragment.handleBackKey(keyCode, event);
    }
}
