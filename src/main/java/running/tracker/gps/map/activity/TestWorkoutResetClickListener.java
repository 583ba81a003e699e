/*
 * Click handler on the test workout screen that sets the static mockLocationCount to 0 and shows
 * the new count in the location number text.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class TestWorkoutResetClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutResetClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        TestWorkoutActivity.mockLocationCount = 0;
        this.activity.locationNumText.setText("" + TestWorkoutActivity.mockLocationCount);
    }
}
