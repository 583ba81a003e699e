/*
 * Handles a tap on a fastest-time row. It logs an analytics event naming the rank and then opens
 * BestRecordActivity for that rank.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.activity.BestRecordActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;

class FastestTimeClickListener implements View.OnClickListener {

    final FastestTimeFragment.FastestTimeAdapter fragmentHolder;
    final int rank;

    FastestTimeClickListener(FastestTimeFragment.FastestTimeAdapter fragmentHolder, int rank) {
        this.fragmentHolder = fragmentHolder;
        this.rank = rank;
    }

    @Override
    public void onClick(View v) {
        // When the fragment is not added, the click does nothing: neither the log call nor start2
        // runs.
        if (!fragmentHolder.fragment.isAdded()) {
            return;
        }
        // The event label is a fixed prefix plus the rank; rank 2 gives fastest_time:2.
        AnalyticsHelper.logFirebaseEvent(fragmentHolder.fragment.getActivity(), "setting_page", "fastest_time:" + rank);
        BestRecordActivity.start2(fragmentHolder.fragment.getActivity(), rank, false);
    }
}
