/*
 * Calls onEnabled on the owning GpsChecker's callback, and does nothing if no callback is set when
 * it runs.
 */
package unnamed;

class CallbackRunnable implements Runnable {

    final WorkoutFragment.GpsChecker owner;

    CallbackRunnable(WorkoutFragment.GpsChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onEnabled();
        }
    }
}
