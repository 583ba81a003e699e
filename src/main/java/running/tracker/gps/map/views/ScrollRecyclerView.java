/*
 * Recycler view that stops a still-settling fling as soon as a touch reaches its intercept step,
 * so a tap during a fling halts the list before normal intercept handling runs.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends MyRecyclerView {
    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the settling state is stopped; an active drag is left to the base class.
        if (getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            stopScroll();
        }

        return super.onInterceptTouchEvent(ev);
    }
}
