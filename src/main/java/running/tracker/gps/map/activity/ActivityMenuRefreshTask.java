/*
 * Runnable that writes a captured time into the chart pager's activity and then invalidates the
 * options menu, so the menu is rebuilt using that time.
 */
package running.tracker.gps.map.activity;

class ActivityMenuRefreshTask implements Runnable {
    final ChartPagerListener holder;
    final long time;

    ActivityMenuRefreshTask(ChartPagerListener chartPagerListener, long time) {
        this.holder = chartPagerListener;
        this.time = time;
    }

    @Override
    public void run() {
        this.holder.activity.currentTime = this.time;
        this.holder.activity.invalidateOptionsMenu();
    }
}
