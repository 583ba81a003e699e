/*
 * Loads the best-pace similar group for the given index off the UI thread and hands control back
 * with runOnUiThread. A missing or empty group closes the screen through BestRecordEmptyRunnable.
 * Otherwise the group, the unit type and any smoothed paces are stored on the activity, and
 * BestRecordPopulateRunnable binds them.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.PolyFit;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SimilarGroupVo;

import unnamed.WorkoutRecordDao;

class SimilarLoadRunnable implements Runnable {
    final BestRecordActivity activity;
    final int index;

    SimilarLoadRunnable(BestRecordActivity bestRecordActivity, int i) {
        this.activity = bestRecordActivity;
        this.index = i;
    }

    @Override
    public void run() {
        SimilarGroupVo localSimilarGroupVo = WorkoutRecordDao.getBestPaceGroup(this.activity, this.index);
        if (localSimilarGroupVo == null || localSimilarGroupVo.similarItems == null || localSimilarGroupVo.similarItems.size() <= 0) {
            this.activity.runOnUiThread(new BestRecordEmptyRunnable(this));
            return;
        }
        // With goMax set, matchCount is overwritten with sortOrder before the group is published.
        if (this.activity.goMax) {
            localSimilarGroupVo.matchCount = localSimilarGroupVo.sortOrder;
        }
        // Set from this worker thread; the UI runnable posted below reads it afterwards.
        this.activity.groupVo = localSimilarGroupVo;
        this.activity.unit = WorkoutUtils.getUnitType(this.activity);
        // Smoothing needs at least two items, so a group of one keeps values as it was loaded.
        if (this.activity.groupVo.similarItems.size() >= 2) {
            this.activity.groupVo.values = PolyFit.computeSmoothedPaces(this.activity.unit, this.activity.groupVo.similarItems);
        }
        this.activity.runOnUiThread(new BestRecordPopulateRunnable(this));
    }
}
