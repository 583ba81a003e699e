/*
 * Click handler on the test workout screen that sets the static mockLocationCount to 1 and shows
 * the new count in the location number text.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class TestWorkoutSetOneClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutSetOneClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        TestWorkoutActivity.mockLocationCount = 1;
        this.activity.locationNumText.setText("" + TestWorkoutActivity.mockLocationCount);
    }
}
