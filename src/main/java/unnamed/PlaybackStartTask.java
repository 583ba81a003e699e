/*
 * Inflates the owner's map view; if continueFlag is 1 or more it calls access$2100(false), then
 * access$2200(true) for flags above 1, else requestGpsAndStart(true). Always ends by deactivating
 * the GPS checker.
 */
package unnamed;

class PlaybackStartTask implements Runnable {
    final WorkoutFragment owner;

    PlaybackStartTask(WorkoutFragment workoutFragment) {
        this.owner = workoutFragment;
    }

    @Override
    public void run() {
        owner.inflateMapView();
        if (owner.continueFlag > 0) {
            WorkoutFragment.access$2100(owner, false);
            if (owner.continueFlag > 1) {
                WorkoutFragment.access$2200(owner, true);
            } else {
                owner.requestGpsAndStart(true);
            }
        }
        owner.getGpsChecker().setActive(false);
    }
}
