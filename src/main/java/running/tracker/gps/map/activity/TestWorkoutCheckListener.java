/*
 * Checkbox listener on the test workout screen that copies the checked state into the static
 * detectMoveEnabled flag, which every TestWorkoutActivity instance shares.
 */
package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

class TestWorkoutCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TestWorkoutActivity activity;

    TestWorkoutCheckListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TestWorkoutActivity.detectMoveEnabled = isChecked;
    }
}
