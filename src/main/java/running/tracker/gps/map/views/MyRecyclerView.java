/*
 * RecyclerView that decides for itself when a drag starts. It records where the tracked pointer
 * went down and, while not already dragging, hands move events to the base interception only after
 * the movement exceeds the touch slop along an axis the layout manager can scroll. Child requests
 * to disallow interception are ignored, so a child cannot stop the list from taking over a drag.
 * The slop follows setScrollingTouchSlop.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

public class MyRecyclerView extends RecyclerView {
    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mScrollPointerId;
    /**
     * Pixels a pointer must move before a drag may be intercepted; it starts at the default scaled
     * touch slop.
     */
    private int mTouchSlop;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // -1 means no pointer is tracked yet.
        this.mScrollPointerId = -1;
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);
        int actionIndex = MotionEventCompat.getActionIndex(e);
        boolean intercept = false;
        switch (action) {
            // ACTION_DOWN: the first pointer becomes the tracked one, and its rounded position
            // becomes the drag origin.
            case 0:
                this.mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, for example 10.6 becomes 11.
                this.mInitialTouchX = (int) (e.getX() + 0.5f);
                this.mInitialTouchY = (int) (e.getY() + 0.5f);
                boolean interceptDown = super.onInterceptTouchEvent(e);
                return interceptDown;
            case 2:
                int index = MotionEventCompat.findPointerIndex(e, this.mScrollPointerId);
                // The tracked pointer is not in this event, so nothing is intercepted.
                if (index < 0) {
                    return false;
                }
                int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // 1 is SCROLL_STATE_DRAGGING; once a drag is under way, the base class handles the
                // move unchanged.
                if (getScrollState() != 1) {
                    int dx = x - this.mInitialTouchX;
                    int dy = y - this.mInitialTouchY;


                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    // Intercept only once the move passes the touch slop in a direction the layout can scroll.
                    boolean shouldScrollHorizontally = canScrollHorizontally && Math.abs(dx) > this.mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically);
                    // For a horizontal-only list with slop 8, a move of dx 10, dy 20 is not
                    // intercepted because |dx| < |dy|, while dx 10, dy 5 is.
                    boolean shouldScrollVertically = canScrollVertically && Math.abs(dy) > this.mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally);
                    if (shouldScrollHorizontally || shouldScrollVertically) {
                        intercept = super.onInterceptTouchEvent(e);
                    }
                    // Below the slop this returns false, which leaves the gesture to the children.
                    return intercept;
                }
                return super.onInterceptTouchEvent(e);
            // ACTION_POINTER_DOWN: the new pointer becomes the tracked one, and its position
            // becomes the new origin.
            case 5:
                this.mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                this.mInitialTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                this.mInitialTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                boolean interceptPointerDown = super.onInterceptTouchEvent(e);
                return interceptPointerDown;
            default:
                boolean interceptOther = super.onInterceptTouchEvent(e);
                return interceptOther;
        }
    }

    /**
     * Left empty, so a child's request is dropped and is not passed on to parents either; this
     * list can still intercept drags.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // 0 and 1 match RecyclerView.TOUCH_SLOP_DEFAULT and TOUCH_SLOP_PAGING; any other value
        // keeps the current slop.
        switch (slopConstant) {
            case 0:
                this.mTouchSlop = vc.getScaledTouchSlop();
                return;
            case 1:
                this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                return;
            default:
                return;
        }
    }
}
