/*
 * Scroll listener that asks its ReportFragment for another page once scrolling has stopped with
 * the final adapter position on screen.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of the report when the list is scrolled to its footer while more rows
 * remain (footerVisible).
 */
class ScrollListener extends RecyclerView.OnScrollListener {
  final ReportFragment fragment;

  ScrollListener(ReportFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // Checking only when scrolling goes idle gives one load per gesture rather than one per scroll
    // frame. Without the footer flag nothing is requested.
    if (newState != RecyclerView.SCROLL_STATE_IDLE || !fragment.footerVisible) {
      return;
    }
    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    // Only a LinearLayoutManager can report its last visible position. With 20 items, seeing
    // position 19 triggers loadItems(true).
    if (lm instanceof LinearLayoutManager && adapter != null
        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
      fragment.loadItems(true);
    }
  }
}
