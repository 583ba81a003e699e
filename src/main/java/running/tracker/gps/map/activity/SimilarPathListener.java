/*
 * Passes a tap on a chart item to selectItem with its index and true; the int array from the chart
 * is not used.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.SimilarPathChart;

class SimilarPathListener implements SimilarPathChart.OnItemClickListener {
    final BestRecordActivity activity;

    SimilarPathListener(BestRecordActivity bestRecordActivity) {
        this.activity = bestRecordActivity;
    }

    @Override
    public void onItemClick(int i, int[] iArr) {
        this.activity.selectItem(i, true);
    }
}
