/*
 * Main-looper handler that passes the plan list carried by message 1 to the fragment's adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Receives the loaded plans (message 1 from PlanMessageTask) on the main thread and shows them.
 */
class TrainingPlanHandler extends Handler {
    final TrainingPlanFragment fragment;

    TrainingPlanHandler(TrainingPlanFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // The message is dropped when the fragment is detached, has no adapter yet or carries a
        // null list. The cast assumes obj is a List of PlanDay.
        if (msg.what == 1 && fragment.isAdded() && fragment.adapter != null && msg.obj != null) {
            fragment.adapter.setWorkouts((List<PlanDay>) msg.obj);
        }
    }
}
