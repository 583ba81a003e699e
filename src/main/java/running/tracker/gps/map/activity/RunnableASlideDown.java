package running.tracker.gps.map.activity;

/**
 * Slides the result's finish layout down from above the screen to its place.
 */
class RunnableASlideDown implements Runnable {
    final ResultRevealRunnable reveal;

    RunnableASlideDown(ResultRevealRunnable reveal) {
        this.reveal = reveal;
    }

    @Override
    public void run() {
        ResultActivity activity = reveal.activity;
        if (activity.isFinishing() || activity.finishLayout == null) {
            return;
        }
        activity.finishLayout.animate().y(0f).setDuration(400).start();
    }
}
