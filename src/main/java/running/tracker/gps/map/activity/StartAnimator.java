/*
 * Reveals the start screen's divider and slides it to translationY 0 over 500 ms, while both title
 * images fade to full opacity over 1500 ms.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class StartAnimator implements Runnable {
    final StartActivity activity;

    StartAnimator(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dividerView.setVisibility(View.VISIBLE);
        this.activity.dividerView.animate().translationY(0.0f).setDuration(500).start();
        this.activity.titleImageOne.animate().alpha(1.0f).setDuration(1500).start();
        this.activity.titleImageTwo.animate().alpha(1.0f).setDuration(1500).start();
    }
}
