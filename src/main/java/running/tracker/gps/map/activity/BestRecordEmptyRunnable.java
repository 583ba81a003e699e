/*
 * Closes the best-record screen with its exit animation; the loader posts it to the UI thread when
 * no similar group is found.
 */
package running.tracker.gps.map.activity;

class BestRecordEmptyRunnable implements Runnable {
    final SimilarLoadRunnable owner;

    BestRecordEmptyRunnable(SimilarLoadRunnable similarLoadRunnable) {
        this.owner = similarLoadRunnable;
    }

    @Override
    public void run() {
        this.owner.activity.finishWithAnimation();
    }
}
