/*
 * Repeats a PlanTracker tick every second: handling message 102 calls tick, drops other queued 102
 * messages and posts the next one 1000 ms later.
 */
package running.tracker.gps.map.plan.utils;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
    final PlanTracker owner;

    TickHandler(PlanTracker owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 102) {
            this.owner.tick();
            removeMessages(102);
            sendEmptyMessageDelayed(102, 1000L);
        }
    }
}
