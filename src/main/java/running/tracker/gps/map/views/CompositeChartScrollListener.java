/*
 * Tracks the first visible item while the list scrolls, so the chart can draw its labels aligned
 * with the items.
 */
package running.tracker.gps.map.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CompositeChartScrollListener extends RecyclerView.OnScrollListener {

    final CompositeWorkoutChart chart;

    CompositeChartScrollListener(CompositeWorkoutChart CompositeWorkoutChart) {
        this.chart = CompositeWorkoutChart;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        View childAt = recyclerView.getChildAt(0);
        this.chart.startIndex = recyclerView.getLayoutManager().getPosition(childAt);
        // The decorated left includes decoration insets and goes negative as the first item
        // scrolls off the left edge.
        this.chart.labelOffset = recyclerView.getLayoutManager().getDecoratedLeft(childAt);
        this.chart.invalidate();
    }
}
