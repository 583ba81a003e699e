/*
 * Runnable that passes goalType and the home data's weekly walk count, run count and distance to
 * progressGoalView.showProgress.
 */
package unnamed;

/**
 * Shows this week's progress on the home goal view, animated when asked.
 */
class ProgressGoalPostTask implements Runnable {
    final HomeFragment fragment;
    final boolean animate;

    ProgressGoalPostTask(HomeFragment fragment, boolean animate) {
        this.fragment = fragment;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Any of these can be missing by the time the runnable runs; it then returns without
        // drawing anything.
        if (!fragment.isAdded() || fragment.progressGoalView == null || fragment.homeData == null) {
            return;
        }
        fragment.progressGoalView.showProgress(animate, fragment.goalType, fragment.homeData.walkWeekNum,
                fragment.homeData.runningWeekNum, fragment.homeData.weekDistance);
    }
}
