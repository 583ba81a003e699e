/*
 * Receives fused-provider location batches and availability changes on behalf of WorkOutService.
 * Unless the service is paused, each fix in a batch is logged, given to LocationModeTracker, and
 * forwarded to the service's logLocation only while the tracker reports Google mode.
 */
package running.tracker.gps.map.services;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import running.tracker.gps.map.utils.LocationModeTracker;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.DebugConfig;

class GoogleLocationCallback extends LocationCallback {

     final WorkOutService service;

    GoogleLocationCallback(WorkOutService service) {
        this.service = service;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if (result == null) {
            return;
        }
        if (DebugConfig.showDebugToast) {
            Toast.makeText(this.service, "googleShow", Toast.LENGTH_SHORT).show();
        }
        // The debug toast still shows while paused; only the recording of fixes stops.
        if (this.service.isPaused) {
            return;
        }
        for (Location location : result.getLocations()) {
            this.service.appendLog(WorkoutUtils.buildLogEntry("GoogleLocation:" + LocationModeTracker.getInstance().describe()).toString());
            LocationModeTracker tracker = LocationModeTracker.getInstance();
            tracker.addGoogleLocation(location);
            if (tracker.isGoogleMode()) {
                this.service.logLocation(location);
            }
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        Log.i("WorkOutService", "isLocationAvailable = " + availability.isLocationAvailable());
        // In Android mode the platform GPS callbacks drive the signal level, so lost availability
        // here is ignored.
        if (!availability.isLocationAvailable() && LocationModeTracker.getInstance().isGoogleMode()) {
            this.service.onSignalChanged(0);
        }
    }
}
