/*
 * Re-applies the activity's current selection by calling selectItem with selectedIndex and false,
 * where a chart tap passes true.
 */
package running.tracker.gps.map.activity;

class BestRecordRefreshRunnable implements Runnable {
    final BestRecordActivity activity;

    BestRecordRefreshRunnable(BestRecordActivity bestRecordActivity) {
        this.activity = bestRecordActivity;
    }

    @Override
    public void run() {
        this.activity.selectItem(this.activity.selectedIndex, false);
    }
}
