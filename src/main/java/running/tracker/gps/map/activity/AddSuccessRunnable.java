/*
 * Runs on the UI thread once DataGenerateThread finishes its loop. It posts an EventMessage with
 * code 101 on the default EventBus, then shows an "add success" toast.
 */
package running.tracker.gps.map.activity;

import android.widget.Toast;

import unnamed.EventMessage;

class AddSuccessRunnable implements Runnable {
    final DataGenerateThread task;

    AddSuccessRunnable(DataGenerateThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(101));
        Toast.makeText(task.owner.activity, "add success", 0).show();
    }
}
