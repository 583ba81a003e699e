package unnamed;

/**
 * Runnable that calls finishWorkoutView on host each time it runs.
 */
class DelayedCall implements Runnable {
    final DelayedCallHost host;

    DelayedCall(DelayedCallHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.finishWorkoutView();
    }
}
