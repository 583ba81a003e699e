/*
 * Runnable, posted with a delay, that jumps without animation to a 1-based column; for example,
 * position 3 with column width 40 scrolls to (3 - 0.5) * 40 = 100 pixels.
 */
package running.tracker.gps.map.views.water;

class ScrollToIndexTask implements Runnable {
    final WaterChartPanel owner;
    final int position;

    ScrollToIndexTask(WaterChartPanel owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void run() {
        // Centers 1-based column position under the marker.
        owner.scrollView.scrollTo((int) ((position - 0.5) * owner.data.getColumnWidth()), 0);
    }
}
