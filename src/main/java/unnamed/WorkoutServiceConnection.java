/*
 * ServiceConnection callbacks that write WorkoutFragment's serviceBinding and workoutService
 * fields, and serviceConnection on disconnect. WorkoutFragment.sWorkoutTracker is static, so it is
 * shared by every fragment instance.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import running.tracker.gps.map.services.WorkOutService;

/**
 * WorkoutFragment's connection to WorkOutService. On connect the service is handed to the fragment
 * and the recorder, and starts listening for location; a running workout also keeps the wake lock.
 */
class WorkoutServiceConnection implements ServiceConnection {
    final WorkoutFragment owner;

    WorkoutServiceConnection(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bind attempt is over either way, so the pending flag is cleared before any early
        // return.
        owner.serviceBinding = false;
        // A binder of any other type leaves workoutService as it was.
        if (!(service instanceof ServiceBinder)) {
            return;
        }
        WorkOutService workOutService = (WorkOutService) ((ServiceBinder) service).getService();
        owner.workoutService = workOutService;
        if (workOutService == null) {
            return;
        }
        // The tracker may not exist yet. When it does, it receives the same service instance as
        // the fragment.
        if (WorkoutFragment.sWorkoutTracker != null) {
            WorkoutFragment.sWorkoutTracker.setService(workOutService);
        }
        workOutService.updateLocationListening();
        // Only state 1 takes the wake lock here; other states leave the wake lock as it is.
        if (AppState.workoutState == 1) {
            workOutService.setWakeLock(true);
        }
        // The current signal is pushed once on connect, so the GPS indicator reflects the service
        // at once.
        owner.updateGpsSignal(workOutService.getSignal());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // All three fields are reset, so the fragment keeps no reference to the lost service.
        owner.serviceBinding = false;
        owner.serviceConnection = null;
        owner.workoutService = null;
    }
}
