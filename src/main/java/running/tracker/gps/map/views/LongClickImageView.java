/*
 * Schedules message 1 on a handler 600 ms after a touch goes down and removes every pending
 * message when the touch ends or is cancelled, so the message is delivered only when a touch is
 * held that long. What happens on delivery is decided in LongClickHandler, which receives this
 * view.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class LongClickImageView extends AppCompatImageView {
    // 用于处理长按的消息机制
    Handler handler = new LongClickHandler(this);
    /**
     * 记录触摸状态
     */
    boolean pressed = false;
    int touchState;

    OnLongTouchListener longTouchListener;

    public LongClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LongClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Saved so an up or cancel can tell whether pressed was true before the reset; only then
        // is the event consumed without the default handling, so the view's normal click handling
        // does not see it.
        boolean lastState = pressed;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = false;
                // 延迟发送消息
                handler.sendEmptyMessageDelayed(1, 600);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                // 清空消息机制中的所有消息，视为取消长按
                handler.removeCallbacksAndMessages(null);
                if (lastState != pressed) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnLongTouchListener(OnLongTouchListener l) {
        longTouchListener = l;
    }

    public interface OnLongTouchListener {
        void onLongTouch(int viewId);
    }

}
