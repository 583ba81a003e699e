/*
 * A Runnable that, when run, opens the similar-route dialog by calling showSimilarDialog on the
 * held DetailsActivity.
 */
package running.tracker.gps.map.activity;

class DetailsRefresher implements Runnable {
    final DetailsActivity self;

    DetailsRefresher(DetailsActivity a) {
        self = a;
    }

    @Override
    public void run() {
        self.showSimilarDialog();
    }
}
