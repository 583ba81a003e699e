/*
 * Refreshes HeartHealthInfoActivity's goal ring, total percentage, walk and run bars, and their
 * labels from walkValue and runningValue.
 */
package running.tracker.gps.map.activity;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WalkGoalHelper;

class HeartHealthRefreshRunnable implements Runnable {
    final HeartHealthInfoActivity activity;

    HeartHealthRefreshRunnable(HeartHealthInfoActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        activity.goalProgress.showProgress(false, 0,
                activity.walkValue,
                activity.runningValue,
                0.0F);
        // Running minutes count double toward the total. With walk 30, run 20 and a walk goal of
        // 150, (30 + 40) / 150 * 100 = 46.67, rounded half up to 47%.
        int totalPercent = UiUtils.roundToNearestIntHalfUp((float) (activity.walkValue + activity.runningValue * 2) / (float) WalkGoalHelper.getWalkGoal(activity) * 100.0F);
        activity.progressNumTv.setText(totalPercent + "%");

        // Walking is measured against getWalkGoal and running against getHalfWalkGoal, so walk 30
        // of 150 gives 20. Neither percent is capped here.
        int walkPercent = UiUtils.roundToNearestIntHalfUp((float) activity.walkValue / (float) WalkGoalHelper.getWalkGoal(activity) * 100.0F);
        int runPercent = UiUtils.roundToNearestIntHalfUp((float) activity.runningValue / (float) WalkGoalHelper.getHalfWalkGoal(activity) * 100.0F);

        // Each bar is configured before its progress is set.
        activity.walkProgress.configure(6, 6, new int[]{-13576527, -3735685, -3735685, -13576527}, 865572759, 100);
        activity.walkProgress.setProgress(walkPercent);
        activity.runningProgress.configure(6, 6, new int[]{-56712, -223677, -223677, -56712}, 865572759, 100);
        activity.runningProgress.setProgress(runPercent);
        // Labels read as value/goal followed by the minutes string.
        activity.walkContentTv.setText(activity.walkValue + "/" + WalkGoalHelper.getWalkGoal(activity) + activity.getString(R.string.mins));
        activity.runningContentTv.setText(activity.runningValue + "/" + WalkGoalHelper.getHalfWalkGoal(activity) + activity.getString(R.string.mins));
    }
}
