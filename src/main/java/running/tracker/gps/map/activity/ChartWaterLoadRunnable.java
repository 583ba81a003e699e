/*
 * Runnable that builds the water chart data for a given mode and time and hands it back to the
 * chart activity.
 */
package running.tracker.gps.map.activity;

import unnamed.RouteChartData;

class ChartWaterLoadRunnable implements Runnable {
    final ChartWaterActivity activity;
    final int mode;
    final long timeMillis;

    ChartWaterLoadRunnable(ChartWaterActivity chartWaterActivity, int mode, long timeMillis) {
        this.activity = chartWaterActivity;
        this.mode = mode;
        this.timeMillis = timeMillis;
    }

    @Override
    public void run() {
        this.activity.waterData = new RouteChartData(this.activity, this.mode, this.timeMillis);
        // The field is assigned before message 1 is sent, so the handler finds waterData already
        // set when it handles that message.
        this.activity.mHandler.sendEmptyMessage(1);
    }
}
