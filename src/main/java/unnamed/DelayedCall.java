/*
 * A Runnable that, when run, calls finishWorkoutView on the held WorkoutFragment.
 */
package unnamed;

class DelayedCall implements Runnable {
    final WorkoutFragment host;

    DelayedCall(WorkoutFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.finishWorkoutView();
    }
}
