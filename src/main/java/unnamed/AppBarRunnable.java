/*
 * Reads the fragment's measured height, divides it by ratio and stores the result in
 * WorkoutFragment's savedMapHeight. The app bar's layout params are changed only when mapMode is
 * 1.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the stats panel (the app bar) to the fragment's height divided by ratio, e.g. a 1920 px
 * screen and ratio 2.2 give 872 px. The height is kept as the map-up height.
 */
class AppBarRunnable implements Runnable {
    final WorkoutFragment owner;
    final float ratio;

    AppBarRunnable(WorkoutFragment owner, float ratio) {
        this.owner = owner;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        // A ratio of 0 or less would give an infinite or negative height, so the task stops before
        // measuring.
        if (!owner.isAdded() || owner.appBar == null || ratio <= 0) {
            return;
        }
        View root = owner.getView();
        int total = root != null ? root.getHeight() : 0;
        // The root view reports 0 before its first layout, so the display's height in pixels is
        // used instead.
        if (total <= 0) {
            total = owner.getResources().getDisplayMetrics().heightPixels;
        }
        int height = (int) (total / ratio);
        // Stored before the mode check, so savedMapHeight is updated whichever mode is active.
        owner.savedMapHeight = height;
        // 1 is map-up: only there does the panel take this height; map-down keeps its own.
        if (owner.mapMode != 1) {
            return;
        }
        ViewGroup.LayoutParams lp = owner.appBar.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            owner.appBar.setLayoutParams(lp);
        }
    }
}
