/*
 * Selects a pace row on click. It tells the chart's item listener, passing a null parent and view,
 * the new index and id 0, then rebinds the chart's adapter.
 */
package running.tracker.gps.map.views;

import android.view.View;

class HorizontalPaceItemClickListener implements View.OnClickListener {

    final HorizontalPaceChart.PaceAdapter adapter;
    final int position;

    HorizontalPaceItemClickListener(HorizontalPaceChart.PaceAdapter paceAdapter, int i) {
        this.adapter = paceAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.chart.selectedIndex = this.position;
        // The selection is stored even when no listener is set.
        if (this.adapter.chart.itemClickListener != null) {
            this.adapter.chart.itemClickListener.onItemClick(null, null, this.adapter.chart.selectedIndex, 0);
        }
        if (this.adapter.chart.adapter != null) {
            this.adapter.chart.adapter.notifyDataSetChanged();
        }
    }
}
