/*
 * Click handler that starts a new TestWorkoutThread on every tap, so repeated taps start separate
 * threads.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class TestWorkoutRunListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutRunListener(TestWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new TestWorkoutThread(this).start();
    }
}
