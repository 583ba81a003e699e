/*
 * Runs on the UI thread once the loader has stored the group and unit on the activity: it updates
 * the unit label first, then binds the data.
 */
package running.tracker.gps.map.activity;

class BestRecordPopulateRunnable implements Runnable {
    final SimilarLoadRunnable owner;

    BestRecordPopulateRunnable(SimilarLoadRunnable similarLoadRunnable) {
        this.owner = similarLoadRunnable;
    }

    @Override
    public void run() {
        this.owner.activity.updateUnitLabel();
        this.owner.activity.bindData();
    }
}
