package running.tracker.gps.map.activity;

import com.gses.paobujilu.R;

class ShowImageRunnable implements Runnable {
    final DetailsLoadTask activity;

    ShowImageRunnable(final DetailsLoadTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing until a record is loaded.
        if (this.activity.activity.record == null) {
            return;
        }
        if (this.activity.activity.renderer != null) {
            this.activity.activity.renderer.render(this.activity.activity.record, true);
        }
        // The image view is shown even when there is no renderer.
        this.activity.activity.setViewVisible(R.id.image_iv, true);
    }
}
