/*
 * Click handler that logs a home-page analytics event and opens the report screen from the hosting
 * fragment's activity.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.activity.ReportActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;

class HistoryMoreClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    HistoryMoreClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Returns early when the fragment is detached or the view has no context, because both the
        // event log and the launch need a context.
        if (!fragment.isAdded() || v == null || v.getContext() == null)
            return;
        AnalyticsHelper.logFirebaseEvent(v.getContext(), "home_page", "click_history_more");
        ReportActivity.launch(fragment.getActivity());
    }
}
