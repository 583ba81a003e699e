/*
 * Computes ChartActivity's paceList off the UI thread, then posts ChartLoadRunnable so both charts
 * redraw from the finished list.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.DistanceSplitCalculator;
import running.tracker.gps.map.vo.TimeSplitCalculator;

class ChartDataThread extends Thread {
    final ChartActivity activity;

    ChartDataThread(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // A displayMode of 0 builds distance splits from kmList and mileList, with
        // kmList.size()*100 as the third argument, so 5 entries give 500. Any other value builds
        // time splits from minList.
        if (activity.displayMode == 0) {
            activity.paceList = new DistanceSplitCalculator(1).computeSplitsFromLists(activity.unitSystem, activity.kmList.size() * 100, activity.kmList, activity.mileList);
        } else {
            activity.paceList = new TimeSplitCalculator(10).computeSplits(activity.unitSystem, activity.minList);
        }
        // paceList is written before this post, so the UI code reads the finished value.
        activity.runOnUiThread(new ChartLoadRunnable(this));
    }
}
