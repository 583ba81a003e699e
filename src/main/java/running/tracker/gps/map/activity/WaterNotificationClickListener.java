package running.tracker.gps.map.activity;

import android.view.View;

/**
 * The back arrow: leaves the screen the same way as the back key, asking to save when changed.
 */
class WaterNotificationClickListener implements View.OnClickListener {
    final WaterNotificationSetActivity activity;

    WaterNotificationClickListener(WaterNotificationSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
