/*
 * Calls ReminderUtils.showWaterReminder when a button on the test workout screen is tapped, so the
 * water reminder can be shown on demand.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.utils.ReminderUtils;

class TestWorkoutActionClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutActionClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        ReminderUtils.showWaterReminder(this.activity);
    }
}
