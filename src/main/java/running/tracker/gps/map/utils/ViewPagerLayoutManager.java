/*
 * Extends LinearLayoutManager so it pages like a ViewPager. The constructor creates a
 * ViewPagerSnapHelper. Attaching to a RecyclerView connects that helper and a
 * ViewPagerAttachListener, and every scroll stores its requested delta in scrollDelta. The helper
 * snaps each page so that its start rests pageMargin pixels past the padded start, rather than
 * centring it. It does not snap once the last item is completely visible. When scrolling goes
 * idle, the snapped page is reported to the optional PageChangeListener, and a missing snap view
 * is reported as the last page.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private RecyclerView mRecyclerView;
    private ViewPagerSnapHelper snapHelper;
    /**
     * Pixels subtracted in distanceToStart, which sets how far past the padded start each page
     * comes to rest.
     */
    private int pageMargin = 0;
    /**
     * Gates both canScroll methods; when false, the RecyclerView gets no scroll movement from
     * drags or flings.
     */
    private boolean scrollEnabled = true;

    /**
     * RecyclerView's attach status change listener
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new ViewPagerAttachListener(this);

    /**
     * Optional listener, null-checked before every call.
     */
    ViewPagerLayoutManager.PageChangeListener pageListener;
    /**
     * Latest requested dx or dy, overwritten on each scroll call rather than accumulated.
     */
    int scrollDelta;

    /**
     * reverseLayout is false. The snap helper is built here so that it already exists when
     * onAttachedToWindow attaches it.
     */
    public ViewPagerLayoutManager(Context context, int orientation, int pageMargin) {
        super(context, orientation, false);
        this.pageMargin = pageMargin;
        initSnapHelper();
    }

    @Override
    public boolean canScrollHorizontally() {
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        // Adds the attach listener each time the manager is attached to a window.
        mRecyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        View snapView;
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                try {
                    snapView = snapHelper.findSnapView(this);

                    if (snapView == null) break;
                    int currIndex = getPosition(snapView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case RecyclerView.SCROLL_STATE_SETTLING:

                try {
                    snapView = snapHelper.findSnapView(this);

                    if (snapView == null) break;
                    int currIndex = getPosition(snapView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // findSnapViewByHelper returns null when no item is visible or the last item is
            // completely visible. Either case is reported as the last page: for example, 5 pages
            // with the last one fully shown give onPageSelected(4, true), and an empty list gives
            // (-1, true).
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    snapView = snapHelper.findSnapView(this);
                    if (snapView == null) {
                        if (pageListener != null) {
                            pageListener.onPageSelected(getItemCount() - 1, true);
                        }
                        break;
                    }
                    int current = getPosition(snapView);
                    if (pageListener != null) {
                        pageListener.onPageSelected(current, current == getItemCount() - 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    /**
     * Init SnapHelper
     */
    private void initSnapHelper() {
        snapHelper = new ViewPagerSnapHelper();
    }


    /**
     * Can be toggled at any time; it takes effect the next time the RecyclerView checks the
     * canScroll methods.
     */
    public void setScrollEnabled(boolean isScroll) {
        scrollEnabled = isScroll;
    }

    /**
     * Passing null stops all page callbacks.
     */
    public void setPageListener(ViewPagerLayoutManager.PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * Within this class only onPageSelected is called.
     */
    public interface PageChangeListener {

        void onPageReset();

        void onPageSelected(int current, boolean isLast);

        void onPageScrolled(boolean isScrollLeft, int itemWidth);
    }

    /**
     * Declared as an inner class, not a static one, so that distanceToStart can read the outer
     * pageMargin.
     */
    public class ViewPagerSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper {
        private OrientationHelper horizontalHelper;
        private OrientationHelper verticalHelper;

        /**
         * Created lazily and cached against the first layout manager passed in; later calls reuse
         * that helper.
         */
        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }

        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }

        /**
         * Returns {dx, dy}, where an axis that cannot scroll gets 0. If an exception occurs, the
         * array keeps its zeros for any unfilled slot.
         */
        @NonNull
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            int[] out = new int[2];
            try {
                if (layoutManager.canScrollHorizontally()) {
                    out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
                } else {
                    out[0] = 0;
                }
                if (layoutManager.canScrollVertically()) {
                    out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
                } else {
                    out[1] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return out;
        }


        @Nullable
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // For a LinearLayoutManager, the horizontal helper is chosen whenever it scrolls
            // horizontally, and the vertical helper otherwise.
            if (layoutManager instanceof LinearLayoutManager) {
                if (layoutManager.canScrollHorizontally()) {
                    return findSnapViewByHelper(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    return findSnapViewByHelper(layoutManager, getVerticalHelper(layoutManager));
                }
            }
            return super.findSnapView(layoutManager);
        }

        /**
         * Returns null, so no snap target exists, when nothing is visible or the last item is
         * completely visible; otherwise it picks the first visible child or the one after it.
         */
        private View findSnapViewByHelper(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
            try {
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    boolean isLastItem = (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1);
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION || isLastItem) {
                        return null;
                    }
                    View child = layoutManager.findViewByPosition(firstVisibleItemPosition);

                    // The first visible child is kept only when its decorated end is positive and at
                    // least half its decorated measurement. For example, with measurement 400, end 200
                    // keeps it and end 199
                    // moves to the next position.
                    if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                        return child;
                    } else {
                        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            return null;
                        } else {
                            // findViewByPosition returns null if the next position has not been
                            // laid out.
                            return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for layout managers other than LinearLayoutManager or after an exception,
            // and falls back to PagerSnapHelper's own lookup.
            return super.findSnapView(layoutManager);

        }

        private int distanceToStart(View targetView, OrientationHelper helper) {
            // Example: start 120, start padding 20 and pageMargin = 16 give 84 px, so the page rests
            // pageMargin px past the start.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding() - pageMargin;
        }
    }
}
