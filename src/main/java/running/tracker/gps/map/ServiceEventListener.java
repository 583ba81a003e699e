/*
 * Responds to page lifecycle events by resetting the rate count to 10 on start, stop and resume;
 * only start also opens the feedback dialog.
 */
package running.tracker.gps.map;

import running.tracker.gps.map.utils.FeedbackDialog;
import running.tracker.gps.map.utils.RateCountStore;

import unnamed.RateCallback;

class ServiceEventListener implements RateCallback {

    final MainActivity activity;
    final RateCountStore countdown;

    ServiceEventListener(MainActivity activity, RateCountStore countdown) {
        this.activity = activity;
        this.countdown = countdown;
    }

    @Override
    public void onPageStart() {
        this.countdown.setRateCount(10);
        FeedbackDialog.show(this.activity);
    }

    @Override
    public void onPageStop() {
        this.countdown.setRateCount(10);

    }

    @Override
    public void onPageResume() {
        this.countdown.setRateCount(10);
    }

    /**
     * Idle is ignored, so the stored count is left unchanged.
     */
    @Override
    public void onPageIdle() {
    }
}
