/*
 * Pushes the details toolbar below the status bar by adding the activity's status bar height as
 * top margin, doing nothing when no toolbar exists.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

class DetailsMapRunnable implements Runnable {
    final DetailsActivity activity;

    DetailsMapRunnable(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toolbar != null) {
            UiUtils.addTopMargin(activity.toolbar, activity.statusBarHeight);
        }
    }
}
