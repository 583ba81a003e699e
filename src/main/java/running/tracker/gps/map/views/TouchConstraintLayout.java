/*
 * A ConstraintLayout that shows every touch event to one registered listener before normal
 * dispatch, and lets it swallow the event.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchConstraintLayout extends ConstraintLayout {
    private OnDispatchTouchListener touchListener;

    public interface OnDispatchTouchListener {
        boolean onDispatchTouch(MotionEvent ev);
    }


    public TouchConstraintLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the listener returns true, the event counts as handled and neither the layout nor
        // its children receive it; otherwise normal dispatch runs.
        if (touchListener != null && touchListener.onDispatchTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispathcTouchListener(OnDispatchTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
