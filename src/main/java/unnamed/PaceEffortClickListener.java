/*
 * Click handler bound to one best-effort tile and the tile's workout url. A click logs an
 * analytics event and then opens DetailsActivity for that url.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;

/**
 * Opens the details of the workout behind a best-effort tile.
 */
class PaceEffortClickListener implements View.OnClickListener {
    final BestEffortFragment fragment;
    final String url;

    PaceEffortClickListener(BestEffortFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // When the url is null or empty, or the fragment is detached, the click does nothing and
        // no event is logged.
        if (this.fragment.isAdded() && !TextUtils.isEmpty(this.url)) {
            AnalyticsHelper.logFirebaseEvent(view.getContext(), "best_effort_page", "click_pace");
            DetailsActivity.start3(this.fragment.getActivity(), this.url, false, false, false, true);
        }
    }
}
