/*
 * Runs on the given looper for a PlanTracker. When a message with what 101 arrives, it saves the
 * carried workout record through WorkoutMemento.
 */
package running.tracker.gps.map.plan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import running.tracker.gps.map.utils.WorkoutMemento;

import unnamed.RunRecord;
import unnamed.AppState;

class PlanMessageHandler extends Handler {
    final PlanTracker owner;

    PlanMessageHandler(PlanTracker owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the owner's context is cleared, every message is ignored, because saving needs that
        // context.
        if (this.owner.context == null) {
            return;
        }
        // Saves only RunRecord objects, and only while AppState.mode is 2 (a plan workout).
        if (msg.what == 101 && AppState.mode == 2 && msg.obj != null && (msg.obj instanceof RunRecord)) {
            WorkoutMemento.getInstance().saveWorkout(this.owner.context, (RunRecord) msg.obj);
        }
    }

}
