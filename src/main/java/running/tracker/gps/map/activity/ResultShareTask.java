/*
 * Holds the activity, record and share data. When run, it starts a new thread running
 * ResultShareRunnable, which reads these fields back, so the save never runs on the caller's
 * thread.
 */
package running.tracker.gps.map.activity;

import unnamed.RunRecord;

class ResultShareTask implements Runnable {
    final RunRecord record;
    final ResultActivity.PlanShareVo shareVo;
    final ResultActivity activity;

    ResultShareTask(ResultActivity resultActivity, RunRecord RunRecord, ResultActivity.PlanShareVo PlanShareVo) {
        this.activity = resultActivity;
        this.record = RunRecord;
        this.shareVo = PlanShareVo;
    }

    @Override
    public void run() {
        new Thread(new ResultShareRunnable(this)).start();
    }
}
