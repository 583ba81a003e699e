/*
 * Clears the service's isLocating flag when the fused location request fails, so the next
 * updateLocationListening call issues the request again.
 */
package running.tracker.gps.map.services;

import com.google.android.gms.tasks.OnFailureListener;

class LocationFailureListener implements OnFailureListener {

     final WorkOutService service;

    LocationFailureListener(WorkOutService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Exception e) {
        this.service.isLocating = false;
    }
}
