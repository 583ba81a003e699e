/*
 * On each scroll change, finds the 1-based day column at the current offset, capped at the day
 * count, and reports that day's date to the panel listener. It then passes the offset to the value
 * chart, which redraws, and feeds the column it returns to the bar chart's selection.
 */
package running.tracker.gps.map.views.water;

import running.tracker.gps.map.utils.DateTimeUtils;

class ScrollChangeListener implements PCHorizontalScrollView.OnScrollChangedListener {
    final WaterChartPanel owner;

    ScrollChangeListener(WaterChartPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScrollChanged() {
        int scrollX = owner.scrollView.getScrollX();
        // For example, column width 40 and scrollX 85 give 85 / 40 + 1 = 3, the third day.
        int index = scrollX / owner.data.getColumnWidth() + 1;
        if (index > owner.data.getDayCount()) {
            index = owner.data.getDayCount();
        }

        if (owner.listener != null) {
            owner.listener.onScrolled(DateTimeUtils.addDays(owner.data.getStartTime(), index - 1));
        }

        if (scrollX >= 0) {
            owner.barChart.setSelectIndex(owner.chartView.updateScrollPosition(scrollX));
        }
    }
}
