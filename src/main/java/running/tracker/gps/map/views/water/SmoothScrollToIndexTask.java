/*
 * Animated counterpart of ScrollToIndexTask: smooth-scrolls so that the 1-based column position
 * lands at the marker, using the same (position - 0.5) times column width offset.
 */
package running.tracker.gps.map.views.water;

class SmoothScrollToIndexTask implements Runnable {
    final WaterChartPanel owner;
    final int position;

    SmoothScrollToIndexTask(WaterChartPanel owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void run() {
        owner.scrollView.smoothScrollTo((int) ((position - 0.5) * owner.data.getColumnWidth()), 0);
    }
}
