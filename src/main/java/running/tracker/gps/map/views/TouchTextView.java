/*
 * A TextView that handles its own touches and fires a stored click listener only when a press both
 * starts and ends inside the view's on-screen bounds. The pressed flag carries state between
 * events, and any event outside the bounds clears it.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TouchTextView extends TextView {
    private OnClickListener clickListener;
    private boolean pressed = false;

    public TouchTextView(Context context) {
        super(context);
    }

    /**
     * Edges count as inside. Raw pointer coordinates are compared with the view's position on the
     * screen.
     */
    private boolean isInside(View v, MotionEvent e) {
        float x = e.getRawX();
        float y = e.getRawY();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int w = v.getWidth();
        int h = v.getHeight();
        return x >= location[0] && x <= location[0] + w && y >= location[1] && y <= location[1] + h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is checked against the bounds, so dragging out and back in before release
        // still cancels the click.
        if (isInside(this, event)) {
            // 0 and 1 are ACTION_DOWN and ACTION_UP; other actions inside the bounds leave pressed
            // unchanged.
            if (event.getAction() == 0) {
                pressed = true;
            } else if (event.getAction() == 1) {
                if (pressed) {
                    if (clickListener != null)
                        clickListener.onClick(this);
                }
                pressed = false;
            }
        } else {
            pressed = false;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here rather than passed to the superclass, so only the onTouchEvent
        // logic above invokes it.
        clickListener = l;
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TouchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
