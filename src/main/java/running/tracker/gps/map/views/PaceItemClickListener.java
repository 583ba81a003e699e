/*
 * Click handler bound to one adapter position. It reports the click to the chart's item click
 * listener, scrolls there and moves the chart's selectedIndex to it, then rebinds both the old and
 * new selected rows.
 */
package running.tracker.gps.map.views;

import android.view.View;

/**
 * Handles a click on one item of {@link VerticalPaceChart}.
 */
class PaceItemClickListener implements View.OnClickListener {

    final VerticalPaceChart.PaceAdapter holder;
    final int position;

    PaceItemClickListener(final VerticalPaceChart.PaceAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.chart.itemClickListener != null) {
            holder.chart.itemClickListener.onItemClick(null, null, position, 0);
        }

        holder.chart.recyclerView.smoothScrollToPosition(position);
        // The old index is saved before overwriting so that row can be redrawn without its
        // selection.
        int lastSelectedIndex = holder.chart.selectedIndex;
        holder.chart.selectedIndex = position;
        if (holder.chart.adapter != null) {
            // Both rows are notified; rebinding only the new one would leave two rows looking
            // selected.
            holder.chart.adapter.notifyItemChanged(lastSelectedIndex);
            holder.chart.adapter.notifyItemChanged(holder.chart.selectedIndex);
        }
    }
}
