/*
 * Connection to the bound WorkOutService. On connect it clears the binding flag, hands the service
 * to the static PlanTracker if one exists, and stores the service on the presenter. It then turns
 * on location listening and the wake lock. When DebugConfig.enabled is set, the workout is also
 * paused right away. On disconnect it clears the binding flag, the connection and the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import running.tracker.gps.map.plan.utils.PlanTracker;
import running.tracker.gps.map.services.WorkOutService;

class WorkOutServiceConnection implements ServiceConnection {
    final PlanWorkoutPresenter owner;

    WorkOutServiceConnection(PlanWorkoutPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Cleared first, so binding counts as finished even when getService returns null.
        this.owner.isBinding = false;
        ServiceBinder binder = (ServiceBinder) service;
        PlanTracker e = PlanWorkoutPresenter.tracker;
        if (e != null) {
            e.setService((WorkOutService) binder.getService());
        }

        this.owner.service = (WorkOutService) binder.getService();
        if (this.owner.service != null) {
            owner.service.updateLocationListening();
            owner.service.setWakeLock(true);
        }

        if (this.owner.service != null) {
            //pause running
            if (DebugConfig.enabled) {
                this.owner.service.setPaused(true);

            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.isBinding = false;
        owner.connection = null;
        owner.service = null;
    }
}
