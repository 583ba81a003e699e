/*
 * Calls moveDate(true) on the analysis chart on each click; the hide listener passes false.
 */
package running.tracker.gps.map.views;

import android.view.View;

class MineAnalysisShowClickListener implements View.OnClickListener {

    final MineAnalysisChart chart;

    MineAnalysisShowClickListener(MineAnalysisChart MineAnalysisChart) {
        this.chart = MineAnalysisChart;
    }

    @Override
    public void onClick(View view) {
        this.chart.moveDate(true);
    }
}
