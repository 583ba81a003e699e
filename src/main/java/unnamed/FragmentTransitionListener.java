/*
 * Holds only the owning fragment and calls its refreshUi when run; it keeps no state of its own.
 */
package unnamed;

/**
 * Runs once the stats cover is committed, so its views get the current numbers at once.
 */
class FragmentTransitionListener implements Runnable {
    final WorkoutFragment owner;

    FragmentTransitionListener(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshUi();
    }
}
