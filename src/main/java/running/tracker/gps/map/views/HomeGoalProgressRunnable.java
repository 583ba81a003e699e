package running.tracker.gps.map.views;

/**
 * Defers animateTo(startValue, endValue) so it can run later, for example when posted
 * to a view.
 */
class HomeGoalProgressRunnable implements Runnable {
    final int endValue;
    final int startValue;
    final HomeGoalProgressView view;

    HomeGoalProgressRunnable(HomeGoalProgressView homeGoalProgressView, int i, int i2) {
        this.view = homeGoalProgressView;
        this.startValue = i;
        this.endValue = i2;
    }

    @Override
    public void run() {
        this.view.animateTo(this.startValue, this.endValue);
    }
}
