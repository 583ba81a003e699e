/*
 * Lays out the similar-path chart for its current size: margins with room for a label when
 * expanding, plain margins otherwise. The list gets the current width minus highlightWidth plus a
 * left margin of that width, e.g. 1000 - 120 = 880 px. Items are rebuilt from pathItem, and the
 * scroll to its row is posted so it runs after the new items are set.
 */
package running.tracker.gps.map.views;

import android.widget.LinearLayout;

class SimilarPathUpdateRunnable implements Runnable {
    final SimilarPathChart chart;
    final boolean expanding;
    final SimilarPathChart.ChartData pathItem;

    SimilarPathUpdateRunnable(SimilarPathChart chart, boolean expanding, SimilarPathChart.ChartData pathItem) {
        this.chart = chart;
        this.expanding = expanding;
        this.pathItem = pathItem;
    }

    @Override
    public void run() {
        if (expanding) {
            chart.margins.setMarginsWithLabel(chart.getContext(), chart.getHeightNow());
        } else {
            chart.margins.setMargins(chart.getContext(), chart.getHeightNow());
        }
        if (chart.recyclerView != null) {
            int w = chart.getWidthNow() - chart.highlightWidth;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
            llp.leftMargin = chart.highlightWidth;
            chart.recyclerView.setLayoutParams(llp);
            chart.adapter.setItems(chart.buildItems(pathItem));
            chart.recyclerView.post(new ScrollToItemRunnable(this));
        }
        chart.invalidate();
    }
}
