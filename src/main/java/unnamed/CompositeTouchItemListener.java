/*
 * Chart click hook that passes the bar's value text and location array unchanged to the fragment's
 * cpView. The field is read at click time, and the call is skipped while it is null.
 */
package unnamed;

import running.tracker.gps.map.views.MineAnalysisContentChart;

/**
 * A tapped bar shows its value in the popup at the bar's position.
 */
class CompositeTouchItemListener implements MineAnalysisContentChart.OnChartItemClickListener {
    final CompositeAnalysisFragment fragment;

    CompositeTouchItemListener(CompositeAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, String value, int[] location) {
        if (fragment.cpView != null) {
            fragment.cpView.showValue(value, location);
        }
    }
}
