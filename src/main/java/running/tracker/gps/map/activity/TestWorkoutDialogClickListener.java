/*
 * Debug button that opens WelcomeUserDialogActivity with the fixed arguments 2, 60 and 60 and
 * reads none of the activity's input fields.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.activity.welcome.WelcomeUserDialogActivity;

class TestWorkoutDialogClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutDialogClickListener(TestWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WelcomeUserDialogActivity.start(activity, 2, 60, 60);
    }
}
