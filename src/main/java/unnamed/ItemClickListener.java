/*
 * Bound per row with that row's item; a tap opens DetailsActivity keyed by the item's dateKey with
 * fixed flags.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import running.tracker.gps.map.activity.DetailsActivity;

/**
 * A workout row of the report list: opens the workout's details.
 */
class ItemClickListener implements View.OnClickListener {
  final ReportFragment.ReportAdapter adapter;
  final ReportFragment.ReportItem item;

  ItemClickListener(ReportFragment.ReportAdapter adapter, ReportFragment.ReportItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // Does nothing once the fragment is detached, since there is no activity to start from, or
    // when the row has no date key to look up.
    if (!adapter.fragment.isAdded() || item == null || TextUtils.isEmpty(item.dateKey)) {
      return;
    }
    DetailsActivity.start(adapter.fragment.getActivity(), item.dateKey, false, false, false, true);
  }
}
