/*
 * Runnable bound to one adapter position. When it runs, it copies the chart's extreme point out of
 * that row's item view into the owning chart and asks for a redraw, so the chart can mark its
 * maximum or minimum once the row view exists.
 */
package running.tracker.gps.map.views;

class ChartDataLoader implements Runnable {

    final VerticalElevChart.ChartAdapter owner;
    final int position;
    final VerticalElevChart.ItemViewHolder data;

    ChartDataLoader(final VerticalElevChart.ChartAdapter owner,
                    final int position, final VerticalElevChart.ItemViewHolder data) {
        this.owner = owner;
        this.position = position;
        this.data = data;
    }

    @Override
    public void run() {
        // Max is checked first, so if a position is both the max and the min segment, a single run
        // updates only maxPoint.
        if (this.position == this.owner.chart.maxSegment) {
            VerticalElevChart chart = this.owner.chart;
            chart.maxPoint = this.data.itemView.getPointAt(chart.maxIndexInSegment);
            this.owner.chart.invalidate();
        } else if (this.position == this.owner.chart.minSegment) {
            VerticalElevChart chart = this.owner.chart;
            chart.minPoint = this.data.itemView.getPointAt(chart.minIndexInSegment);
            this.owner.chart.invalidate();
        }
    }

}
