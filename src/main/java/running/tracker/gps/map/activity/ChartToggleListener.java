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
        activity.chartMode = activity.chartMode == 0 ? 1 : 0;
        // The selection is updated before the data is reloaded.
        ChartActivity.updateSelection(activity, activity.selectedPosition);
        activity.reloadData();
    }
}
