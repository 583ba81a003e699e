/*
 * Click handler for one chart row: it forwards the click to the chart's optional item listener,
 * then moves the selection to this row and refreshes the old and new rows.
 */
package running.tracker.gps.map.views;

import android.view.View;

class ChartItemClickListener implements View.OnClickListener {

    final VerticalElevChart.ChartAdapter owner;
    final int position;

    ChartItemClickListener(final VerticalElevChart.ChartAdapter owner,
                           final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.chart.itemClickListener != null) {
            // Only the position carries data; the parent and view arguments are null and the id is
            // 0.
            this.owner.chart.itemClickListener.onItemClick(null, null, this.position, 0L);
        }
        int prevSelected = this.owner.chart.selectedIndex;
        this.owner.chart.selectedIndex = this.position;
        if (this.owner.chart.adapter != null) {
            // Both rows are notified so the old row loses its selected look and the new one gains
            // it; clicking the selected row notifies it twice.
            this.owner.chart.adapter.notifyItemChanged(prevSelected);
            this.owner.chart.adapter.notifyItemChanged(this.owner.chart.selectedIndex);
        }
    }
}
