/*
 * Created per bound header with the holder, the adapter and the item view. Posting it means the
 * parent's height is read only after layout.
 */
package unnamed;

import android.view.View;

/**
 * Posted on a week header once it is laid out: while the header shows the empty state (no
 * workouts yet), it is stretched to the list's height so the "start" prompt fills the page.
 */
class EmptyStartRunnable implements Runnable {
  final ReportFragment.ReportAdapter.ReportViewHolder holder;
  final ReportFragment.ReportAdapter adapter;
  final View view;

  EmptyStartRunnable(ReportFragment.ReportAdapter.ReportViewHolder holder, ReportFragment.ReportAdapter adapter, View view) {
    this.holder = holder;
    this.adapter = adapter;
    this.view = view;
  }

  @Override
  public void run() {
    // The run is dropped if the fragment has left, the holder has no empty layout, or the view no
    // longer sits under a View parent.
    if (!adapter.fragment.isAdded() || holder.emptyLayout == null || !(view.getParent() instanceof View)) {
      return;
    }
    if (holder.emptyLayout.getVisibility() == View.VISIBLE) {
      // This only sets a minimum height, so a header with content keeps its own height.
      view.setMinimumHeight(((View) view.getParent()).getHeight());
    }
  }
}
