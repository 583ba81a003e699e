/*
 * Each tap lowers the goal by 50 and passes the result through clampGoal before storing it. It
 * then refreshes the buttons with updateButtons.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class GoalProgressDecreaseListener implements View.OnClickListener {
    final GoalProgressActivity activity;

    GoalProgressDecreaseListener(GoalProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int next = activity.clampGoal(activity.goal - 50);
        activity.goal = next;
        activity.updateButtons();
    }
}
