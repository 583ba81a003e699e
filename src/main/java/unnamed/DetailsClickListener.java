/*
 * Opens DetailsActivity for a report item's dateKey, using the adapter's activity as the starting
 * context.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import running.tracker.gps.map.activity.DetailsActivity;

class DetailsClickListener implements View.OnClickListener {

    final ReportAdapter owner;
    final ReportFragment.ReportItem info;

    DetailsClickListener(ReportAdapter owner, ReportFragment.ReportItem info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored when the adapter has no activity, when the item is null, or when
        // its dateKey is null or empty.
        if (owner.activity == null) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.dateKey)) {
            DetailsActivity.start(owner.activity, info.dateKey, false, false, false, true);
        }
    }
}
