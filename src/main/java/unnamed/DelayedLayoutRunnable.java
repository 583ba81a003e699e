/*
 * Posted by WorkoutFragment. The isAdded check drops it when the fragment left before the post
 * ran, and the map is always inflated before requestGpsAndStart(true) is called.
 */
package unnamed;

/**
 * Runs just after the first layout: builds the map, then, when the screen was opened to continue
 * an interrupted run, goes on with it through the usual start path.
 */
class DelayedLayoutRunnable implements Runnable {
    final WorkoutFragment owner;

    DelayedLayoutRunnable(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isAdded()) {
            return;
        }
        owner.inflateMapView();
        if (owner.continueFlag > 0) {
            owner.requestGpsAndStart(true);
        }
    }
}
