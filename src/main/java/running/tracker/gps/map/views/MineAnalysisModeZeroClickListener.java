/*
 * Switches the analysis chart to mode 0 and refreshes tabs, date and chart in that order; a click
 * while already in mode 0 does nothing.
 */
package running.tracker.gps.map.views;

import android.view.View;

class MineAnalysisModeZeroClickListener implements View.OnClickListener {

    final MineAnalysisChart chart;

    MineAnalysisModeZeroClickListener(MineAnalysisChart MineAnalysisChart) {
        this.chart = MineAnalysisChart;
    }

    @Override
    public void onClick(View view) {
        if (this.chart.mode != 0) {
            this.chart.mode = 0;
            this.chart.updateTabs();
            this.chart.updateDate();
            this.chart.updateChart();
        }
    }
}
