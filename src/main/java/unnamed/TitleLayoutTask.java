/*
 * Runnable that adds the fragment's statusBarHeight as a top margin to its titleLayout.
 */
package unnamed;

import running.tracker.gps.map.utils.UiUtils;

/**
 * Shifts the home title down by the status bar height.
 */
class TitleLayoutTask implements Runnable {
    final HomeFragment owner;

    TitleLayoutTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // statusBarHeight is read when this runs, so it must be set before the runnable executes.
        UiUtils.addTopMargin(owner.titleLayout, owner.statusBarHeight);
    }
}
