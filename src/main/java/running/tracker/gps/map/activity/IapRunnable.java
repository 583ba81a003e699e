/*
 * Adds the status bar height as extra top margin to the back icon of IapActivity.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

class IapRunnable implements Runnable {
    final IapActivity activity;

    IapRunnable(IapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.addTopMargin(activity.backIv, activity.statusBarHeight);
    }
}
