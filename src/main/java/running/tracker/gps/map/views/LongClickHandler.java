/*
 * Runs the repeat loop of a long press on the image view. Message 1 starts the loop, and each
 * message 2 reports a step that grows the longer the press lasts.
 */
package running.tracker.gps.map.views;

import android.os.Handler;
import android.os.Message;

class LongClickHandler extends Handler {
    final LongClickImageView view;

    LongClickHandler(LongClickImageView longClickImageView) {
        this.view = longClickImageView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 1 starts the repeat, 2 fires a step every 100 ms while still pressed
        switch (message.what) {
            case 1:
                this.view.pressed = true;
                this.view.touchState = 0;
                this.view.handler.sendEmptyMessage(2);
                return;
            case 2:
                // The loop stops here once pressed is false, and the counter is reset.
                if (!this.view.pressed) {
                    this.view.touchState = 0;
                    return;
                }
                this.view.touchState++;
                // Example: counts 1 to 6 give steps 1, 1, 1, 2, 2, 3, so the step rises by one
                // every 200 ms.
                int i = this.view.touchState / 2;
                if (i < 1) {
                    i = 1;
                }
                if (this.view.longTouchListener != null) {
                    this.view.longTouchListener.onLongTouch(i);
                }
                this.view.handler.sendEmptyMessageDelayed(2, 100);
                return;
            default:
                return;
        }
    }
}
