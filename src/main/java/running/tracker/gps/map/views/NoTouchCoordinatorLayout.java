/*
 * CoordinatorLayout that can block its children from receiving touches. While noTouch is set,
 * every event is taken at dispatch, handed to an optional TextView and reported as consumed. When
 * noTouch is off it behaves like a normal CoordinatorLayout, apart from telling an optional
 * listener about each ACTION_DOWN seen during interception.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NoTouchCoordinatorLayout extends CoordinatorLayout {

    /**
     * When true, touches are swallowed here instead of reaching children; it is set through
     * setNoTouch.
     */
    private boolean noTouch = false;
    private OnTouchDownListener touchDownListener;

    public NoTouchCoordinatorLayout(Context context) {
        super(context);
    }

    public NoTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (noTouch) {
            // The event is passed on unchanged, so the TextView receives coordinates relative to
            // this layout, not to itself.
            if (this.touchClickView != null) {
                this.touchClickView.onTouchEvent(event);
            }
            // Returning true without calling super keeps the event from the children and from this
            // layout's own intercept and touch handling.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noTouch) {
            if (this.touchClickView != null) {
                this.touchClickView.onTouchEvent(ev);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down listener is called before the noTouch check, but it only runs when dispatch
        // reaches interception, which needs noTouch to be off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.touchDownListener != null) {
                this.touchDownListener.onTouchDown();
            }
        }

        if (noTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setNoTouch(boolean noTouch) {
        this.noTouch = noTouch;
    }

    /**
     * Receives the raw events while noTouch is on; it may be null, in which case the events are
     * just dropped.
     */
    private TextView touchClickView;

    /**
     * 手势所在的textView
     */
    public void setTouchClickTv(TextView textView) {
        this.touchClickView = textView;
    }

    public void setOnTouchDownListener(OnTouchDownListener onTouchDownListener) {
        this.touchDownListener = onTouchDownListener;
    }

    public interface OnTouchDownListener {
        void onTouchDown();
    }
}
