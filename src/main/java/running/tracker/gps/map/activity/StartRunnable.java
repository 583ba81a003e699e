package running.tracker.gps.map.activity;

/**
 * Starts the start screen's animations when it is run.
 */
class StartRunnable implements Runnable {
    final StartActivity activity;

    StartRunnable(final StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startAnimations();
    }
}
