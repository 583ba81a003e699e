/*
 * Acts as a one-shot touch hook on the heart health layout. The first touch anywhere hides the
 * welcome goal text and detaches the hook. A touch inside the settings icon also opens goal
 * settings.
 */
package running.tracker.gps.map.activity;

import android.view.MotionEvent;
import android.view.View;

import running.tracker.gps.map.views.TouchConstraintLayout;

class HeartTouchListener implements TouchConstraintLayout.OnDispatchTouchListener {
    final HeartHealthInfoActivity activity;

    HeartTouchListener(HeartHealthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDispatchTouch(MotionEvent event) {
        int[] location = new int[2];
        activity.settingIv.getLocationOnScreen(location);
        // The hit test uses raw screen coordinates with strict comparisons on every edge, so a
        // touch exactly on the icon's border does not count.
        if (location[0] < event.getRawX() && location[0] + activity.settingIv.getWidth() > event.getRawX()
                && location[1] < event.getRawY() && location[1] + activity.settingIv.getHeight() > event.getRawY()) {
            GoalProgressActivity.startForResult(activity);
        }
        // After the listener is cleared, later touches no longer reach this code.
        activity.parentLayout.setOnDispathcTouchListener(null);
        activity.welcomeGoalTv.setVisibility(View.GONE);
        return true;
    }
}
