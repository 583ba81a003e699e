/*
 * Pushes a TopBarFragment's top bar down by the system status-bar height, adding that height to
 * the bar's existing top margin.
 */
package unnamed;

import android.widget.RelativeLayout;

class StatusBarOffsetTask implements Runnable {

  final TopBarFragment fragment;

  StatusBarOffsetTask(TopBarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // A detached fragment has no activity to read resources from, so the task stops here.
    if (!fragment.isAdded()) {
      return;
    }

    // Stays 0 if the platform dimen is missing or the lookup throws, which leaves the margin
    // unchanged.
    int statusbarHeight = 0;
    try {
      int resourceId = fragment.getActivity().getResources()
              .getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        statusbarHeight = fragment.getActivity().getResources()
                .getDimensionPixelSize(resourceId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.topBar.getLayoutParams();
    if (params != null) {
      // Adds rather than sets, so each run shifts the bar down again.
      params.topMargin = statusbarHeight + params.topMargin;
      fragment.topBar.setLayoutParams(params);
    }
  }
}
