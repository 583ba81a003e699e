/*
 * Sizes the result map's tracker view once it has been laid out, then saves its camera state. The
 * view is made 50 dp larger in each dimension, and its bounds override is a square whose side is
 * the smaller of the view's original width and height.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.utils.DensityUtils;

class MapLayoutRunnable implements Runnable {
    final ResultActivity activity;

    MapLayoutRunnable(final ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is done when the tracker view is no longer present.
        if (this.activity.trackerView == null) {
            return;
        }
        final int padding = DensityUtils.dpToPx(this.activity, 50.0f);
        final int width = this.activity.trackerView.getWidth();
        final int height = this.activity.trackerView.getHeight();
        final int paddedWidth = width + padding;
        final int paddedHeight = height + padding;
        this.activity.trackerView.setFixedSize(paddedWidth, paddedHeight, padding);
        // Subtracting the padding again gives back the original width and height. For example,
        // with a 150 px padding and a 1080x600 view, the fixed size is 1230x750, min is 600 and
        // the third bounds argument is 96.
        final int min = Math.min(paddedWidth - padding, paddedHeight - padding);
        final LocationTrackerLineView trackerView = this.activity.trackerView;
        final double size = min;
        trackerView.setBoundsOverride(min, min, (int)(size * 0.16));
        // The camera state is saved only after the size and bounds have been applied.
        this.activity.trackerView.saveCameraState();
    }
}
