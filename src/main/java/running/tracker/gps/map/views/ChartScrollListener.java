/*
 * Adds each horizontal scroll delta from a RecyclerView to the chart's scrollOffset and
 * invalidates the chart, so its custom drawing follows the scrolled list.
 */
package running.tracker.gps.map.views;

import androidx.recyclerview.widget.RecyclerView;

class ChartScrollListener extends RecyclerView.OnScrollListener {
    final SimilarPathChart chart;

    ChartScrollListener(SimilarPathChart WorkoutDetailPathChart) {
        this.chart = WorkoutDetailPathChart;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        chart.scrollOffset += dx;
        chart.invalidate();
    }
}
