/*
 * Turns a list into chart data for a fragment, installs it on the fragment's chart with a visible
 * X range of 30 units, then posts ChartLoadedNotifier to the UI thread. It stops early when the
 * fragment is detached. Any exception is swallowed, and in that case nothing is posted.
 */
package unnamed;

import java.util.List;

class ChartDataLoader implements Runnable {
    final List dataList;
    final StatisticsChartFragment.LoadCallback callback;
    final StatisticsChartFragment fragment;

    ChartDataLoader(StatisticsChartFragment fragment, List dataList, StatisticsChartFragment.LoadCallback callback) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (!this.fragment.isAdded()) {
                return;
            }

            ChartData chartData = StatisticsChartFragment.createChartData(this.fragment, this.dataList);
            this.fragment.chart.setData(chartData);
            this.fragment.chart.setVisibleXRange(30.0F);
            this.fragment.chart.postInvalidate();
            this.fragment.getActivity().runOnUiThread(new ChartLoadedNotifier(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
