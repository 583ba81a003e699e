/*
 * Opens the guide screen through GuideActivity.start from the test workout screen, so the guide
 * can be checked on demand.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.activity.welcome.GuideActivity;

class TestWorkoutGuideClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutGuideClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        GuideActivity.start(this.activity);
    }
}
