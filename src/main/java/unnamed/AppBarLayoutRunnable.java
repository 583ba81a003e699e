/*
 * Posted task that adds MyRouteFragment's statusBarHeight as a top margin on the fragment's
 * appBarLayout.
 */
package unnamed;

import running.tracker.gps.map.utils.UiUtils;

/**
 * Shifts the routes app bar down by the status bar height.
 */
class AppBarLayoutRunnable implements Runnable {
    final MyRouteFragment fragment;

    AppBarLayoutRunnable(MyRouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A posted task may run after the fragment has been removed, so the margin is applied only
        // while it is added.
        if (fragment.isAdded()) {
            UiUtils.addTopMargin(fragment.appBarLayout, fragment.statusBarHeight);
        }
    }
}
