/*
 * Swipe-refresh container that also loads more items when the user pulls up at the end of a
 * ListView. The first child, when it is a ListView, is found lazily after layout and gets this as
 * its scroll listener. Touch dispatch records press and move positions; on release and on each
 * scroll callback, shouldLoadMore needs the last item visible, no load running and an upward pull
 * of at least the touch slop. A load adds a footer and calls the listener, and the caller ends it
 * with setLoading(false).
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gses.paobujilu.R;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private boolean loading = false;
    private int touchSlop;
    private LoadListener loadListener;
    private View footerView;
    private int downY;
    private int upY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // downY is taken on press and upY on press and every move. The pull distance is their difference.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                upY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                upY = downY;
                break;

            case MotionEvent.ACTION_UP:
                // Also checked on release, since pulling at an already-visible list end may
                // produce no scroll callback.
                if (shouldLoadMore()) {
                    triggerLoad();
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            getListView();
        }
    }

    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(0);
            if (childView instanceof ListView) {
                listView = (ListView) childView;
                listView.setOnScrollListener(this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (shouldLoadMore()) {
            triggerLoad();
        }
    }

    private boolean shouldLoadMore() {
        return isListAtBottom() && !loading && isPullEnough();
    }

    private boolean isListAtBottom() {
        if (listView != null && listView.getAdapter() != null) {
            // True only when the adapter's final position is on screen: with 20 items, the last
            // visible position must be 19.
            return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
        } else {
            return false;
        }
    }

    /**
     * Pressing at y 800 and dragging to 770 gives 30, enough with a slop of 24; dragging down
     * gives a negative distance, which never triggers.
     */
    private boolean isPullEnough() {
        // 获取上拉的距离
        int distance = downY - upY;
        // 上拉距离达到触发距离才触发
        return distance >= touchSlop;
    }

    private void triggerLoad() {
        if (loadListener != null) {
            // Set before onLoad so repeated scroll callbacks during the load are rejected by
            // shouldLoadMore.
            setLoading(true);
            loadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            // Relies on listView from a layout pass, which must have found a ListView before this
            // is called.
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
            // Zeroing both makes the distance 0, so a fresh press and upward drag are needed
            // before the next load.
            downY = 0;
            upY = 0;
        }
    }

    public void setOnLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public interface LoadListener {
        void onLoad();
    }
}
