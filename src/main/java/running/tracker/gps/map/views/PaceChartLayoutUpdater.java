/*
 * Runnable that, when run, narrows the chart's recycler view to eight ninths of the chart width
 * and pins it to the parent's right edge. It then resets and redraws the chart, refreshes the
 * adapter if one is set and scrolls back to the selected index.
 */
package running.tracker.gps.map.views;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Resizes the list of {@link VerticalPaceChart} and refreshes the chart.
 */
class PaceChartLayoutUpdater implements Runnable {

    final VerticalPaceChart chart;

    PaceChartLayoutUpdater(VerticalPaceChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        // A 900 px wide chart gives 900 / 9 * 8 = 800 px, leaving the left ninth free.
        int adjustedRecyclerViewWidth = (int) (chart.getWidth() / 9f * 8f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adjustedRecyclerViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        chart.recyclerView.setLayoutParams(layoutParams);
        // Cleared and redrawn after the resize so the chart is not painted with state from the old
        // width.
        chart.clearState();
        chart.invalidate();

        if (chart.adapter != null) {
            chart.adapter.notifyDataSetChanged();
        }
        if (chart.recyclerView != null) {
            chart.recyclerView.smoothScrollToPosition(chart.selectedIndex);
        }
    }
}
