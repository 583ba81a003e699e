/*
 * ConstraintLayout that reports the start of each touch gesture to an optional listener and
 * otherwise leaves touch handling unchanged. The callback fires from onInterceptTouchEvent, which
 * a ViewGroup calls on ACTION_DOWN, so it fires even when a child later consumes the gesture.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class NoTouchConstraintLayout extends ConstraintLayout {

    private OnTouchDownListener touchDownListener;


    public NoTouchConstraintLayout(Context context) {
        super(context);
    }

    public NoTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Comparing the full action with ACTION_DOWN matches only the first finger of a gesture,
        // so a later pointer down does not fire the listener again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.touchDownListener != null) {
                this.touchDownListener.onTouchDown();
            }
        }
        // The base result is returned, so interception behaves like a plain ConstraintLayout.
        return super.onInterceptTouchEvent(event);
    }

    public void setOnTouchDownListener(OnTouchDownListener onTouchDownListener) {
        this.touchDownListener = onTouchDownListener;
    }

    public interface OnTouchDownListener {
        void onTouchDown();
    }
}
