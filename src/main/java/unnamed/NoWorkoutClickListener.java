/*
 * Click handler for the report screen's empty state that logs an analytics event and asks the
 * hosting MainActivity to open the workout screen.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;

class NoWorkoutClickListener implements View.OnClickListener {
    final ReportFragment.ReportAdapter holder;
    NoWorkoutClickListener(ReportFragment.ReportAdapter holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // The cast below is reached only when the fragment is attached and its activity is a
        // MainActivity; otherwise the click is ignored.
        if (!holder.fragment.isAdded() || !(holder.fragment.getActivity() instanceof MainActivity)) {
            return;
        }
        AnalyticsHelper.logFirebaseEvent(holder.fragment.getActivity(), "report", "no workout start");
        ((MainActivity) holder.fragment.getActivity()).openWorkout();
    }
}
