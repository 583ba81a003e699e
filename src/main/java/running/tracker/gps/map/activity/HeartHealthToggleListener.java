/*
 * Click handler that only calls closeActivity(true) on the heart health activity.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class HeartHealthToggleListener implements View.OnClickListener {
    final HeartHealthInfoActivity activity;

    HeartHealthToggleListener(HeartHealthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity(true);
    }
}
