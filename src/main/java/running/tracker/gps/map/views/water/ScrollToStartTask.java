/*
 * Posted runnable that jumps to half a column width, the offset used for the first column.
 */
package running.tracker.gps.map.views.water;

class ScrollToStartTask implements Runnable {
    final WaterChartPanel owner;

    ScrollToStartTask(WaterChartPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.scrollView.scrollTo((int) (0.5 * owner.data.getColumnWidth()), 0);
    }
}
