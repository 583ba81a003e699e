/*
 * Draws the current result's route on the tracker view, using a bounds builder filled elsewhere.
 * It reaches the view through the owning thread object's activity, and draws nothing when the
 * result, its route or the view is missing.
 */
package running.tracker.gps.map.activity;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

class PolylineRunnable implements Runnable {
   final RouteBoundsThread outer;
   final LatLngBounds.Builder bounds;
   PolylineRunnable(RouteBoundsThread routeBoundsThread, LatLngBounds.Builder builder) {
      this.outer = routeBoundsThread;
      this.bounds = builder;
   }

   @Override
   public void run() {
      if (ResultActivity.currentResult != null && ResultActivity.currentResult.route != null) {
         if (outer.activity.trackerView != null) {
            // build() runs only at draw time, so the builder must already hold points by then; the
            // Maps library throws on an empty builder.
            outer.activity.trackerView.setRoute(new PolylineOptions().addAll(ResultActivity.currentResult.route), bounds.build());
         }
      }
   }
}
