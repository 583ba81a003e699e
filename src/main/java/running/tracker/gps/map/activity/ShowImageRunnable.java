package running.tracker.gps.map.activity;

import com.gses.paobujilu.R;

/**
 * Pushes the loaded workout into the details screen's image fragment and makes its image view
 * visible.
 */
class ShowImageRunnable implements Runnable {
    final DetailsLoadTask activity;

    ShowImageRunnable(final DetailsLoadTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a workout there is nothing to show, and the view stays as it is.
        if (this.activity.activity.workout == null) {
            return;
        }
        if (this.activity.activity.imageFragment != null) {
            this.activity.activity.imageFragment.setWorkout(this.activity.activity.workout, true);
        }
        // The image view is shown even when there is no image section.
        this.activity.activity.setViewVisible(R.id.image_iv, true);
    }
}
