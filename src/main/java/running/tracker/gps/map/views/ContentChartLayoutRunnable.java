/*
 * Feeds the chart's adapter its data, paddings, mode, column width and click listener, then
 * redraws. It reads getWidth, so the chart must already be laid out.
 */
package running.tracker.gps.map.views;

class ContentChartLayoutRunnable implements Runnable {
    final MineAnalysisContentChart.OnChartItemClickListener listener;
    final MineAnalysisContentChart chart;
    final MineAnalysisContentChart.ChartData item;

    ContentChartLayoutRunnable(MineAnalysisContentChart MineAnalysisContentChart, MineAnalysisContentChart.ChartData chartData, MineAnalysisContentChart.OnChartItemClickListener onChartItemClickListener) {
        this.chart = MineAnalysisContentChart;
        this.item = chartData;
        this.listener = onChartItemClickListener;
    }

    /**
     * Example: width 1080 and left padding 60 give 1020 / 7 = 145.7, truncated to a column width
     * of 145 pixels.
     */
    @Override
    public void run() {
        // Seven columns share the width right of the left padding
        this.chart.adapter.setData(this.item.tag, this.chart.topPadding, this.chart.bottomPadding, this.item.mode, (int) (((float) (this.chart.getWidth() - this.chart.leftPadding)) / 7.0f), this.item.items, this.listener);
        this.chart.invalidate();
    }
}
