/*
 * After scrolling stops, snaps the view to the center of the column under the marker and reports
 * that column's date. The index is capped at the data's day count and, when the data starts where
 * the panel's own range starts, at the panel's dayCount, which is today's column, so a stop past
 * today settles on today.
 */
package running.tracker.gps.map.views.water;

import running.tracker.gps.map.utils.DateTimeUtils;

class ScrollStopListener implements PCHorizontalScrollView.OnScrollStopListener {
    final WaterChartPanel owner;

    ScrollStopListener(WaterChartPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStop() {
        int scrollX = owner.scrollView.getScrollX();
        int index = scrollX / owner.data.getColumnWidth() + 1;
        if (index > owner.data.getDayCount()) {
            index = owner.data.getDayCount();
        }

        if (owner.startTime == owner.data.getStartTime() && index > owner.dayCount) {
            index = owner.dayCount;
        }

        if (owner.listener != null) {
            owner.listener.onScrollStopped(DateTimeUtils.addDays(owner.data.getStartTime(), index - 1));
        }
        owner.scrollView.smoothScrollTo((int) ((index - 0.5) * owner.data.getColumnWidth()), 0);
    }
}
