/*
 * Logs the chosen goals to Firebase, stores the weekly and yearly goals with the current unitType,
 * then finishes with a result.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.GoalSettings;

class RunningGoalSaveListener implements View.OnClickListener {
    final RunningGoalActivity activity;

    RunningGoalSaveListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // There is no separator before "unit:", so weekly 10, yearly 500 and unit 0 produce
        // "goal:10:500unit:0".
        AnalyticsHelper.logFirebaseEvent(activity, "setting_page", "goal:" + activity.weeklyGoal + ":" + activity.yearlyGoal + "unit:" + activity.unitType);
        GoalSettings.setWeeklyGoal(activity, activity.weeklyGoal, activity.unitType);
        GoalSettings.setYearlyGoal(activity, activity.yearlyGoal, activity.unitType);
        activity.finishWithResult();
    }
}
