/*
 * Extends LinearLayoutManager with one-page snapping. When attached to a RecyclerView, it hooks up
 * a PagerSnapHelper and, if one is present, a child-attach listener. Each scroll records the
 * requested delta. When scrolling goes idle, the snapped position goes to an
 * OnPageSelectedListener, but only when exactly one child is laid out.
 */
package running.tracker.gps.map.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerCenterLayoutManager extends LinearLayoutManager {

    private RecyclerView mRecyclerView;
    private OnPageSelectedListener pageListener;
    private int scrollDelta;
    private androidx.recyclerview.widget.PagerSnapHelper snapHelper =
            new androidx.recyclerview.widget.PagerSnapHelper();

    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    /**
     * Passes a null Context to the one-argument LinearLayoutManager constructor, so the
     * orientation is the library default.
     */
    protected ViewPagerCenterLayoutManager() {
        super(null);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // mRecyclerView keeps the most recent view this manager was attached to.
        snapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        if (attachListener != null) {
            mRecyclerView.addOnChildAttachStateChangeListener(attachListener);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                getPosition(snapHelper.findSnapView(this));
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                getPosition(snapHelper.findSnapView(this));
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                int current = getPosition(snapHelper.findSnapView(this));
                // The report happens only when exactly one child is laid out; when two pages are
                // partly visible, nothing is reported. isLast holds when, for example, 5 items
                // have position 4 snapped.
                if (pageListener != null && getChildCount() == 1) {
                    pageListener.onPageSelected(current, current == getItemCount() - 1);
                }
                break;
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested dx, not the amount super actually consumed.
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * Callback interface of the page selected
     */
    public interface OnPageSelectedListener {

        /**
         * Callback method of the page selected
         *
         * @param current The current page index
         * @param isLast  True if the current page is the last page, false otherwise
         */
        void onPageSelected(int current, boolean isLast);
    }
}
