/*
 * Saves the record locally through saveWorkoutLocally. The latch is read from the activity when
 * this runs, not when it is built, while the record is fixed at construction.
 */
package running.tracker.gps.map.activity;

import unnamed.RunRecord;

class EditWorkoutSaveRunnable implements Runnable {
    final EditWorkoutInfoActivity activity;
    final RunRecord record;

    EditWorkoutSaveRunnable(EditWorkoutInfoActivity editWorkoutInfoActivity, RunRecord RunRecord) {
        this.activity = editWorkoutInfoActivity;
        this.record = RunRecord;
    }

    @Override
    public void run() {
        EditWorkoutInfoActivity.saveWorkoutLocally(this.activity, this.activity.saveLatch, this.record);
    }
}
