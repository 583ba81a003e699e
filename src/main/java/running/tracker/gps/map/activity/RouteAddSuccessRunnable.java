/*
 * Posted by TestWorkoutThread after configureSimulation returns. It posts EventMessage 101 on the
 * default EventBus and shows an "add success" toast.
 */
package running.tracker.gps.map.activity;

import android.widget.Toast;

import unnamed.EventMessage;

class RouteAddSuccessRunnable implements Runnable {
    final TestWorkoutThread task;

    RouteAddSuccessRunnable(TestWorkoutThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(101));
        Toast.makeText(task.task.activity, "add success", 0).show();
    }
}
