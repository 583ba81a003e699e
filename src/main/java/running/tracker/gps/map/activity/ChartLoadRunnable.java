/*
 * Run on the UI thread by ChartDataThread after paceList is set. It redraws the horizontal chart
 * first, then the vertical one.
 */
package running.tracker.gps.map.activity;

class ChartLoadRunnable implements Runnable {
    final ChartDataThread task;

    ChartLoadRunnable(ChartDataThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.updateHorizontalChart();
        task.activity.updateVerticalChart();
    }
}
