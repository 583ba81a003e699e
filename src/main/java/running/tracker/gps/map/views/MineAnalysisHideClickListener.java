/*
 * Calls moveDate(false) on the analysis chart on each click; the show listener passes true.
 */
package running.tracker.gps.map.views;

import android.view.View;

class MineAnalysisHideClickListener implements View.OnClickListener {

    final MineAnalysisChart chart;

    MineAnalysisHideClickListener(MineAnalysisChart MineAnalysisChart) {
        this.chart = MineAnalysisChart;
    }

    @Override
    public void onClick(View view) {
        this.chart.moveDate(false);
    }
}
