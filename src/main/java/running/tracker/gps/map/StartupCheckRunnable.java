/*
 * MainActivity posts this with a one-second delay so that its startup dialog sequence runs later.
 */
package running.tracker.gps.map;

class StartupCheckRunnable implements Runnable {

    final MainActivity activity;

    StartupCheckRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.showStartupDialogs();
    }
}
