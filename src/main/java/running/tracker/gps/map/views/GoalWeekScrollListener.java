/*
 * On every scroll, records the first visible week's position and its left offset, then redraws the
 * chart so the drawing that uses them follows the list.
 */
package running.tracker.gps.map.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class GoalWeekScrollListener extends RecyclerView.OnScrollListener {

    final GoalWeekInYearChart chart;

    GoalWeekScrollListener(GoalWeekInYearChart GoalWeekInYearChart) {
        this.chart = GoalWeekInYearChart;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        View childAt = recyclerView.getChildAt(0);
        this.chart.firstIndex = recyclerView.getLayoutManager().getPosition(childAt);
        // This offset goes negative as the first item scrolls past the left edge.
        this.chart.offsetX = recyclerView.getLayoutManager().getDecoratedLeft(childAt);
        this.chart.invalidate();
    }
}
