/*
 * Runnable that sizes the chart's list to the right eight ninths of the chart, clears chart state,
 * rebinds every row and scrolls back to the selected row.
 */
package running.tracker.gps.map.views;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

class ChartLayoutUpdater implements Runnable {

    final VerticalElevChart chart;

    ChartLayoutUpdater(final VerticalElevChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        if (this.chart.recyclerView != null) {
            // The width comes from the chart's current width, for example 900 px gives 800 px, so
            // it must run after layout; before layout getWidth() is 0 and the list gets zero
            // width.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (this.chart.getWidth() / 9f * 8), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.chart.recyclerView.setLayoutParams(lp);
        }
        this.chart.clearState();
        this.chart.invalidate();
        // The state is cleared and the offset zeroed before the adapter rebinds, so rebound rows
        // start from a fresh state.
        this.chart.scrollOffset = 0;
        if (this.chart.adapter != null) {
            this.chart.adapter.notifyDataSetChanged();
        }
        if (this.chart.recyclerView != null) {
            this.chart.recyclerView.smoothScrollToPosition(this.chart.selectedIndex);
        }


    }
}
