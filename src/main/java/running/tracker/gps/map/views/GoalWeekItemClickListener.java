/*
 * Selects a week on click: stores the item's position as the chart's selected index and rebinds
 * every item so the highlight moves.
 */
package running.tracker.gps.map.views;

import android.view.View;

class GoalWeekItemClickListener implements View.OnClickListener {

    final GoalWeekInYearChart.YearAdapter adapter;
    final int position;

    GoalWeekItemClickListener(GoalWeekInYearChart.YearAdapter yearAdapter, int i) {
        this.adapter = yearAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.chart.selectedIndex = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
