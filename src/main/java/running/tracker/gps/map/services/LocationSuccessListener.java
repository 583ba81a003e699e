/*
 * Passes the fused client's last known location to the service's updateLastLocation; a null result
 * makes that method fall back to LocationManager's last GPS or network fix.
 */
package running.tracker.gps.map.services;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

class LocationSuccessListener implements OnSuccessListener<Location> {

     final WorkOutService service;

    LocationSuccessListener(WorkOutService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Location location) {
        this.service.updateLastLocation(location);
    }
}
