package running.tracker.gps.map.activity;

import java.util.List;

import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.WorkoutMemento;
import unnamed.PlanDay;

/**
 * Off the main thread: rebuilds the interrupted recording from the memento and loads the plans,
 * with the level and day of the plan last run, then lets ChartLoadTask decide on the main thread.
 */
class ContinueWorkoutLoader extends Thread {
    final ContinueWorkoutActivity activity;

    ContinueWorkoutLoader(ContinueWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WorkoutMemento.getInstance().restore(activity);
            int level = WorkoutPlanUtils.getWorkoutLevel(activity);
            if (level >= 0) {
                List<PlanDay> plans = WorkoutPlanUtils.loadPlans(activity);
                if (level < plans.size()) {
                    activity.groupIndex = level;
                    activity.itemIndex = WorkoutPlanUtils.getWorkoutDay(activity);
                    activity.workoutList = plans;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new ChartLoadTask(this));
    }
}
