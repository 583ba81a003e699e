/*
 * Worker-thread runnable that loads the warm-up actions. It then, on the UI thread, replaces the
 * presenter's reverse segments with them, starts the plan and finishes the activity.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;

/**
 * Starts a plan workout with warm-up. Runs on a worker thread because reading the warm-up actions
 * from the assets is slow; the actions become the day's warm-up steps, then the workout screen is
 * opened on the main thread and the start screen closes.
 */
class StartPlanRunnable implements Runnable {
    final WorkoutInfoPresenter presenter;
    final Activity activity;

    StartPlanRunnable(WorkoutInfoPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs off the main thread. The result is held in a final local so the UI runnable can
        // read it.
        final ArrayList<ActionInfo> actions = WorkoutPlanUtils.loadWorkoutActions(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the activity began finishing during the load, the plan is not started at all.
                if (activity.isFinishing()) {
                    return;
                }
                PlanData data = presenter.getWorkoutData();
                // A null or empty load keeps the existing reverse segments, and the plan still
                // starts with whatever they held.
                if (data != null && actions != null && !actions.isEmpty()) {
                    // Clearing first means the actions replace the segments instead of being
                    // appended, so running this again does not double the steps.
                    data.getReverseSegments().clear();
                    data.getReverseSegments().addAll(actions);
                }
                presenter.startPlan(activity);
                // The activity is finished only after startPlan, so the workout screen is launched
                // from a live activity.
                activity.finish();
            }
        });
    }
}
