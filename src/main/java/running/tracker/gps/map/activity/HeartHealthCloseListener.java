package running.tracker.gps.map.activity;

import android.view.View;

/**
 * Opens the goal screen and expects a result.
 */
class HeartHealthCloseListener implements View.OnClickListener {
    final HeartHealthInfoActivity activity;

    HeartHealthCloseListener(HeartHealthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GoalProgressActivity.startForResult(activity);
    }
}
