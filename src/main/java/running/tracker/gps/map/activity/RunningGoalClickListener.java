/*
 * Click handler that calls finishWithResult directly, without storing the goals as
 * RunningGoalSaveListener does.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class RunningGoalClickListener implements View.OnClickListener {
    final RunningGoalActivity activity;

    RunningGoalClickListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
