package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

/**
 * Adds the activity's status bar height as extra top margin to its toolbar and back button, so
 * both sit below the status bar.
 */
class SimilarPathRefresher implements Runnable {
    final SimilarPathActivity activity;

    SimilarPathRefresher(SimilarPathActivity similarPathActivity) {
        activity = similarPathActivity;
    }

    public void run() {
        UiUtils.addTopMargin(activity.toolbar, activity.statusBarHeight);
        UiUtils.addTopMargin(activity.backButton, activity.statusBarHeight);
    }
}
