/*
 * RecyclerView that tracks the direction of each touch gesture and reports a touch as handled only
 * while the latest move is more vertical than horizontal.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ChartRecyclerView extends RecyclerView {

    private boolean horizontalScroll = false;
    float downX;
    float downY;
    private MotionEvent downEvent;

    public ChartRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        // Returns true only when the flag is set and the RecyclerView handled the event; the flag
        // is cleared on ACTION_DOWN, so a down event reports false.
        result = horizontalScroll && result;
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            horizontalScroll = false;
            downEvent = event;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);

            // Compares the total distance from the down point; for example a move of 5 across and
            // 12 down sets the flag, while an equal split clears it.
            if (dy > dx) {
                horizontalScroll = true;
            } else {
                horizontalScroll = false;
            }
        } else {
            event.getAction();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
