/*
 * Sizes the map view from its measured width and height, saves the camera state, then draws the
 * route from the activity's options and bounds.
 */
package running.tracker.gps.map.activity;

class GoogleMapsLayoutRunnable implements Runnable {
    final GoogleMapsActivity activity;

    GoogleMapsLayoutRunnable(GoogleMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing runs if either the view or the route options are null.
        if (activity.mapView != null && activity.options != null) {
            int width = activity.mapView.getWidth();
            int height = activity.mapView.getHeight();
            activity.mapView.setFixedSize(width, height, 0);
            int min = Math.min(width, height);
            // The third argument is 16% of the shorter side, truncated, so a 1080x720 view gives
            // 115.
            activity.mapView.setBoundsOverride(width, height, (int) ((double) min * 0.16));
            activity.mapView.saveCameraState();
            activity.mapView.setRoute(activity.options, activity.bounds);
        }
    }
}
