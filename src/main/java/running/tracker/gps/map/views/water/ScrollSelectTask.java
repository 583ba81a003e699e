/*
 * Runnable, posted with a delay, that jumps the scroll view so that 1-based column position sits
 * at the marker. It then passes the resulting offset to the value chart at once and sets the bar
 * chart's selection to the column that comes back.
 */
package running.tracker.gps.map.views.water;

class ScrollSelectTask implements Runnable {
    final WaterChartPanel owner;
    final int position;

    ScrollSelectTask(WaterChartPanel owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void run() {
        owner.scrollView.scrollTo((int) ((position - 0.5) * owner.data.getColumnWidth()), 0);
        int scrollX = owner.scrollView.getScrollX();

        if (scrollX >= 0) {
            owner.barChart.setSelectIndex(owner.chartView.updateScrollPosition(scrollX));
        }
    }
}
