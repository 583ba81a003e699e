package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.DistanceSplitCalculator;
import running.tracker.gps.map.vo.TimeSplitCalculator;

/**
 * Works out splits off the UI thread, then hands drawing back to it.
 */
class ChartDataThread extends Thread {
    final ChartActivity activity;

    ChartDataThread(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Mode 0 uses distance splits; any other mode uses time splits.
        if (activity.chartMode == 0) {
            // The second argument is the list size times 100, for example 25 entries give 2500.
            activity.splitResult = new DistanceSplitCalculator(1).computeSplitsFromLists(activity.totalDistance, activity.distanceList.size() * 100, activity.distanceList, activity.paceList);
        } else {
            activity.splitResult = new TimeSplitCalculator(10).buildSplits(activity.totalDistance, activity.timeList);
        }
        // splitResult is written before this post, so the UI code reads the finished value.
        activity.runOnUiThread(new ChartLoadRunnable(this));
    }
}
