/*
 * Opens the fix-issue dialog on a tap, but does nothing once the activity has been destroyed.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class TestWorkoutRefreshClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutRefreshClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isDestroyed()) {
            this.activity.showFixIssueDialog();
        }
    }
}
