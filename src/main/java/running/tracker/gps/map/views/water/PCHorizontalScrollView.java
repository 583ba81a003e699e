/*
 * A HorizontalScrollView that reports three things to optional listeners: each scroll change, a
 * drag pushed past the left or right edge, and a finger lifting. onTouchEvent tracks the last
 * finger x across down, move and up events. An edge drag fires onEdgeReached, resets that tracking
 * and turns off the stop check for the gesture; a normal finger up calls startStopCheck, which
 * starts a ScrollPollThread. Every event still reaches the superclass, so normal scrolling works
 * as usual.
 */
package running.tracker.gps.map.views.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PCHorizontalScrollView extends HorizontalScrollView
{

    public interface OnEdgeListener {
        void onEdgeReached(int edge);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged();
    }

    public interface OnScrollStopListener {
        void onStop();
    }

    private PCHorizontalScrollView.OnEdgeListener edgeListener;
    private float lastTouchX;
    private PCHorizontalScrollView.OnScrollChangedListener scrollListener;
    PCHorizontalScrollView.OnScrollStopListener stopListener;
    long lastEventTime;
    /**
     * stopEnabled is set on each down and cleared after an edge event. While stopPending is set,
     * startStopCheck starts no further thread.
     */
    boolean stopEnabled = true;
    boolean stopPending;

    public PCHorizontalScrollView(Context context)
    {
        super(context);
    }

    public PCHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        // Exceptions from the superclass scroll computation are printed and not rethrown.
        try {
            super.computeScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        if(this.scrollListener != null) {
            this.scrollListener.onScrollChanged();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        int i;
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            i = (int)ev.getX();
            this.lastTouchX = (float)i;
            this.stopEnabled = true;
        } else if(MotionEvent.ACTION_MOVE == ev.getAction()) {
            // 2.1474836E9F marks that no previous touch position is known
            if(this.lastTouchX == 2.1474836E9F) {
                i = (int)ev.getX();
                this.lastTouchX = (float)i;
                this.stopEnabled = true;
            } else {
                float distance = ev.getX() - this.lastTouchX;
                // This needs a child at index 0. The largest scroll offset is the child's width
                // minus this view's width; for example, 1400 − 1080 = 320.
                View child = this.getChildAt(0);
                int childWidth = child.getMeasuredWidth();
                int parentWidth = this.getMeasuredWidth();
                int totalWidth = childWidth - parentWidth;
                this.lastTouchX = (float)((int)ev.getX());
                // At the left end, a rightward drag reports edge 1; at the right end, a leftward
                // drag reports edge 0. Tracking then resets, so the next move only records a
                // position before another edge check can fire.
                if(this.getScrollX() <= 0) {
                    if(distance > 0.0F && this.edgeListener != null) {
                        this.stopPending = false;
                        this.stopEnabled = false;
                        this.lastTouchX = 2.1474836E9F;
                        this.edgeListener.onEdgeReached(1);
                    }
                } else if(this.getScrollX() >= totalWidth && distance < 0.0F && this.edgeListener != null) {
                    this.stopPending = false;
                    this.stopEnabled = false;
                    this.lastTouchX = 2.1474836E9F;
                    this.edgeListener.onEdgeReached(0);
                }
            }
        } else if(1 == ev.getAction()) {
            if(this.stopEnabled) {
                this.startStopCheck();
            }

            this.lastTouchX = 2.1474836E9F;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    public void setOnEdgeListener(PCHorizontalScrollView.OnEdgeListener listen)
    {
        this.edgeListener = listen;
    }

    public void setOnScrollChangedListener(PCHorizontalScrollView.OnScrollChangedListener listener)
    {
        this.scrollListener = listener;
    }

    public void setOnScrollStopListener(PCHorizontalScrollView.OnScrollStopListener listener)
    {
        this.stopListener = listener;
    }

    private void startStopCheck() {
        // At most one ScrollPollThread is started while stopPending is set.
        if(!this.stopPending) {
            this.stopPending = true;
            (new ScrollPollThread(this)).start();
        }

    }


}
