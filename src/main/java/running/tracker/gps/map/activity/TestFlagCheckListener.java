/*
 * Debug switch handler that copies its state into the static DebugConfig.testFlag. Unlike the
 * simulation switch, this value is not written to preferences.
 */
package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

import unnamed.DebugConfig;

class TestFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TestWorkoutActivity activity;

    TestFlagCheckListener(TestWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugConfig.testFlag = isChecked;
    }
}
