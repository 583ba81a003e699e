/*
 * Click handler that starts a new TestWorkoutStartThread on every click, so the simulation setup
 * runs off the UI thread.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class TestWorkoutStartClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutStartClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        new TestWorkoutStartThread(this).start();
    }
}
