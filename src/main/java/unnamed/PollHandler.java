/*
 * Runs on the worker looper for a TrackRecorder. Message 101 is a one-second tick that updates
 * stats and notifies the UI handler. Message 103 saves a RunRecord through WorkoutMemento. Both
 * messages read the shared AppState.workoutState.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import running.tracker.gps.map.utils.WorkoutMemento;

class PollHandler extends Handler {
    final TrackRecorder owner;

    PollHandler(TrackRecorder owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        if (what == 101) {
            // Stats are updated and UI message 102 is sent only while not paused and
            // AppState.workoutState is 1.
            if (!this.owner.paused && AppState.workoutState == 1) {
                this.owner.updateStats();
                if (this.owner.uiHandler != null) {
                    this.owner.uiHandler.sendEmptyMessage(102);
                }
            }
            // The next tick is rescheduled even while paused, so polling continues until
            // workerHandler becomes null; only the stats update is skipped.
            if (this.owner.workerHandler != null) {
                this.owner.workerHandler.sendEmptyMessageDelayed(101, 1000);
            }
        } else if (what == 103 && AppState.workoutState == 1 && this.owner.appContext != null) {
            // Message 103 is ignored unless the state is 1 and the context is set; a null object
            // or a non-RunRecord object is dropped.
            Object obj = message.obj;
            if (obj == null) {
                return;
            }
            if (obj instanceof RunRecord) { 
                WorkoutMemento.getInstance().saveWorkout(this.owner.appContext, (RunRecord) message.obj);
            }

        }
    }
}
