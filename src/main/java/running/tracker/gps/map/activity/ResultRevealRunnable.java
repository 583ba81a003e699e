/*
 * Gets the finish layout ready to slide in. It grows the layout by the status bar height, makes it
 * visible and moves it up by its full new height so it starts out of view. After 1000 ms it posts
 * RunnableASlideDown.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.view.ViewGroup;

class ResultRevealRunnable implements Runnable {
    final ResultActivity activity;

    ResultRevealRunnable(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams local = this.activity.finishLayout.getLayoutParams();
        // Example: a height of 200 and a status bar of 60 give 260, so Y becomes -260.
        local.height += this.activity.statusBarHeight;
        this.activity.finishLayout.setLayoutParams(local);
        this.activity.finishLayout.setVisibility(View.VISIBLE);
        if (this.activity.finishLayout.getLayoutParams() != null) {
            this.activity.finishLayout.setY((float) (-local.height));
        } else {
            this.activity.finishLayout.setY(-600.0f);
        }
        this.activity.mHandler.postDelayed(new RunnableASlideDown(this), 1000);
    }
}
