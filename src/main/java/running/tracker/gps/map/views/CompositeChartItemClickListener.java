/*
 * Selects one chart item on click: stores its adapter position as the chart's selected position
 * and rebinds every item so the highlight moves.
 */
package running.tracker.gps.map.views;

import android.view.View;

class CompositeChartItemClickListener implements View.OnClickListener {

    final CompositeWorkoutChart.ChartAdapter adapter;
    final int position;

    CompositeChartItemClickListener(CompositeWorkoutChart.ChartAdapter chartAdapter, int i) {
        this.adapter = chartAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.chart.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
