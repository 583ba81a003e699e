/*
 * Runnable that pushes the owner fragment's title layout down by its status bar height as a top
 * margin.
 */
package unnamed;

import running.tracker.gps.map.utils.UiUtils;

class MapUpdateTask implements Runnable {
    final TrainingPlanFragment owner;

    MapUpdateTask(TrainingPlanFragment trainingPlanFragment) {
        this.owner = trainingPlanFragment;
    }

    @Override
    public void run() {
        UiUtils.addTopMargin(owner.titleLayout, owner.statusBarHeight);
    }
}
