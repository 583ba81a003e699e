/*
 * Debug switch for simulated location. It sets the static DebugConfig.simulationLocation and
 * stores the same value under "debug_test_simulation_location" through PrefsHelper.putBoolean2.
 */
package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

import running.tracker.gps.map.utils.PrefsHelper;
import unnamed.DebugConfig;

class TestSimulationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TestWorkoutActivity activity;

    TestSimulationCheckListener(TestWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugConfig.simulationLocation = isChecked;
        PrefsHelper.putBoolean2(activity, "debug_test_simulation_location", isChecked);
    }
}
