package running.tracker.gps.map.activity;

import android.view.View;

/**
 * Hides the step-length range alert again after it was shown.
 */
class HideViewRunnable implements Runnable {
    final StepLengthActivity activity;

    HideViewRunnable(StepLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.strideAlertView.setVisibility(View.GONE);
    }
}
