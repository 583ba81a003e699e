package running.tracker.gps.map.activity;

import android.view.View;

/**
 * Switches the chart between modes 0 and 1.
 */
class ChartToggleListener implements View.OnClickListener {
    final ChartActivity activity;

    ChartToggleListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 0 becomes 0.
        activity.displayMode = activity.displayMode == 0 ? 1 : 0;
        // The toggle label is updated before the data is reloaded.
        activity.updateUnitText(activity.unitText);
        activity.loadChartData();
    }
}
