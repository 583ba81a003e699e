/*
 * Run on the UI thread for TestWorkoutStartThread. It posts EventMessage 101 on the default
 * EventBus and shows an "add success" toast on the owner's activity.
 */
package running.tracker.gps.map.activity;

import android.widget.Toast;

import unnamed.EventMessage;

class TestRouteAddRunnable implements Runnable {
    final TestWorkoutStartThread task;

    TestRouteAddRunnable(TestWorkoutStartThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(101));
        Toast.makeText(task.owner.activity, "add success", 0).show();
    }
}
