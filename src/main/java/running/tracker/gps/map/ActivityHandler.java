/*
 * Main-thread Handler tied to a MainActivity; it adds no message handling, so it only runs
 * Runnables posted to it.
 */
package running.tracker.gps.map;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

    final MainActivity activity;

    ActivityHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
