/*
 * Forwards a row click to the chart's external listener using the position fixed at construction,
 * ignoring the position argument, then selects that row through setItemClick.
 */
package running.tracker.gps.map.views;

class ItemClickCallback implements SimilarPathChart.OnItemClickListener {
    private final SimilarPathChart.PathAdapter holder;
    private final int position;

    ItemClickCallback(SimilarPathChart.PathAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onItemClick(int position, int[] dot) {
        if (holder.chart.itemClickListener != null) {
            holder.chart.itemClickListener.onItemClick(this.position, dot);
        }
        holder.chart.setItemClick(this.position);
    }
}
