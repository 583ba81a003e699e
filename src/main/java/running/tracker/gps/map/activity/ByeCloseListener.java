/*
 * Splash-ad close callback for ByeActivity that schedules ByeCloseRunnable on mHandler 1200 ms
 * later. If mHandler is null, nothing is scheduled.
 */
package running.tracker.gps.map.activity;

import unnamed.SplashAdManager;

class ByeCloseListener implements SplashAdManager.SplashAdListener {
    final ByeActivity activity;

    ByeCloseListener(ByeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        if (activity.mHandler != null) {
            activity.mHandler.postDelayed(new ByeCloseRunnable(this), 1200L);
        }
    }
}
