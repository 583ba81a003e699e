/*
 * Handles a click on a best-effort entry: if the fragment is still attached and a url is present,
 * it logs an analytics event and opens DetailsActivity with that url.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;

class BestEffortClickListener implements View.OnClickListener {
    final BestEffortFragment fragment;
    final String url;

    BestEffortClickListener(BestEffortFragment fragment, String str) {
        this.fragment = fragment;
        this.url = str;
    }

    @Override
    public void onClick(View view) {
        // isAdded guards getActivity, which is null once the fragment is detached.
        if (this.fragment.isAdded() && !TextUtils.isEmpty(this.url)) {
            AnalyticsHelper.logFirebaseEvent(view.getContext(), "best_effort_page", "click_distance");
            DetailsActivity.start3(this.fragment.getActivity(), this.url, false, false, false, true);
        }
    }
}
