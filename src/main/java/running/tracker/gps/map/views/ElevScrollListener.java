/*
 * Adds each horizontal scroll delta of the RecyclerView to the elevation chart's scrollOffset and
 * redraws the chart, so its drawing follows the list's horizontal position.
 */
package running.tracker.gps.map.views;

import androidx.recyclerview.widget.RecyclerView;

class ElevScrollListener extends RecyclerView.OnScrollListener {
    private final VerticalElevChart chart;

    ElevScrollListener(VerticalElevChart chart) {
        this.chart = chart;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        chart.scrollOffset += dx;
        chart.invalidate();
    }
}
