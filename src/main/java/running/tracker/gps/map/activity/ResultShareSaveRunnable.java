/*
 * Saves the workout record with the activity, record and share data fixed at construction.
 * ResultActivity.currentResult is read only when this runs, so it reflects any change made before
 * then; unlike ResultShareTask, it starts no thread of its own.
 */
package running.tracker.gps.map.activity;

import unnamed.RunRecord;

class ResultShareSaveRunnable implements Runnable {
    final ResultActivity.PlanShareVo ShareVo;
    final RunRecord record;
    final ResultActivity activity;

    ResultShareSaveRunnable(ResultActivity resultActivity, RunRecord RunRecord, ResultActivity.PlanShareVo PlanShareVo) {
        this.activity = resultActivity;
        this.record = RunRecord;
        this.ShareVo = PlanShareVo;
    }

    @Override
    public void run() {
        ResultActivity.saveWorkoutRecord(this.activity, ResultActivity.currentResult, this.record, this.ShareVo);
    }
}
