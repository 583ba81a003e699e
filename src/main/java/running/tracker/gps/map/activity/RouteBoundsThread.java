/*
 * Background thread that includes every point of the static ResultActivity.currentResult route in
 * a LatLngBounds builder, then posts a PolylineRunnable holding that builder to the UI thread.
 * Nothing is posted when the result or its route is null.
 */
package running.tracker.gps.map.activity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class RouteBoundsThread extends Thread {
    final ResultActivity activity;

    RouteBoundsThread(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        if (ResultActivity.currentResult != null && ResultActivity.currentResult.route != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : ResultActivity.currentResult.route) {
                builder.include(latLng);
            }
            this.activity.runOnUiThread(new PolylineRunnable(this, builder));
        }
    }
}
