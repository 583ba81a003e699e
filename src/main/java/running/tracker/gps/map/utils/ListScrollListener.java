/*
 * Keeps the owning DebugLogView's scrolledToBottom flag in step with whether its list shows the
 * last row; the flag is rewritten on every scroll callback.
 */
package running.tracker.gps.map.utils;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final DebugLogView owner;


    ListScrollListener(DebugLogView m) {
        owner = m;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10, visible 5 and total 15 give true. An empty list (0 + 0 == 0) also
        // counts as scrolled to the bottom.
        owner.scrolledToBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
