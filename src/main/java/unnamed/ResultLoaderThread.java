/*
 * Background thread that rebuilds a week report for a fragment. It computes the report off the UI
 * thread, copies the items and totals into the fragment's fields, and signals the fragment's
 * handler with message 1 so the UI can refresh.
 */
package unnamed;

import java.util.Map;

class ResultLoaderThread extends Thread {
    final ReportFragment fragment;
    final Map resultMap;
    final boolean forceRefresh;

    ResultLoaderThread(ReportFragment reportFragment, Map map, boolean forceRefresh) {
        this.fragment = reportFragment;
        this.resultMap = map;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        super.run();
        // Bails out if the fragment is detached, since the report needs its activity.
        if (!this.fragment.isAdded()) {
            return;
        }
        // The first offset is the fragment's scroll offset only when forceRefresh is set, and 0
        // otherwise.
        ReportFragment.ReportData report = WorkoutRecordDao.getWeekReport(this.fragment.getActivity(), this.resultMap, this.forceRefresh ? this.fragment.scrollOffset : 0, this.fragment.scrollOffset);
        this.resultMap.clear();
        this.fragment.items.clear();
        this.fragment.items.addAll(report.items);
        this.fragment.totalAscent = report.totalCalories;
        this.fragment.totalDuration = report.totalDuration;
        this.fragment.totalDistance = report.totalDistance;
        this.fragment.footerVisible = report.loaded;
        // The null check allows the handler to be absent; fields are still updated but no refresh
        // message is sent.
        if(this.fragment.handler != null) {
            this.fragment.handler.sendEmptyMessage(1);
        }
    }
}
