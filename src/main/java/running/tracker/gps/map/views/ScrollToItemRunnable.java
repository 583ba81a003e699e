/*
 * Selects the chart row for the owner's pathItem groupId through setItemClick.
 */
package running.tracker.gps.map.views;

class ScrollToItemRunnable implements Runnable {
    private final SimilarPathUpdateRunnable owner;
    ScrollToItemRunnable(SimilarPathUpdateRunnable owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.chart.setItemClick(owner.pathItem.groupId);
    }
}
