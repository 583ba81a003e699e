/*
 * Works in two stages. The first check and createChartDataSet run on the executor thread. The
 * result is then posted to the activity's main thread and applied to whatever chart the fragment
 * holds at that moment.
 */
package unnamed;

import android.app.Activity;

import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

/**
 * Runs on the fragment's executor: builds the year's chart data off the main thread, then sets it
 * on the current chart on the main thread and tells the callback. Nothing happens once the
 * fragment is destroyed or detached.
 */
class ChartLoadTask implements Runnable {
    final WeightChartFragment fragment;
    final List<String> labels;
    final WeightChartFragment.LoadCallback callback;

    ChartLoadTask(WeightChartFragment fragment, List<String> labels, WeightChartFragment.LoadCallback callback) {
        this.fragment = fragment;
        this.labels = labels;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skips all work if the fragment was torn down while the task waited in the queue.
        if (fragment.destroyed || !fragment.isAdded()) {
            return;
        }
        final CombinedData data = fragment.createChartDataSet(labels);
        // getActivity returns null once the fragment is detached, and the data already built is
        // then discarded.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because the fragment may be destroyed, or its
                // chart cleared, between posting and running.
                if (fragment.destroyed || !fragment.isAdded() || fragment.chart == null) {
                    return;
                }
                fragment.chart.setData(data);
                fragment.chart.notifyDataSetChanged();
                fragment.chart.invalidate();
                // The callback runs only after the data is on the chart, and never when any of the
                // checks stops the task.
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
    }
}
