/*
 * Reschedules itself on the host's handler: each run replaces any pending copy of itself with one
 * due in 10 seconds. It then takes a result from the host's queue and returns early when that
 * result is empty or the wait is interrupted.
 */
package running.tracker.gps.map.utils;

import android.text.TextUtils;

class PollTask implements Runnable {
    final AppConfigInit host;

    PollTask(AppConfigInit host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.handler.removeCallbacks(this);
        host.handler.postDelayed(this, 10000);
        String result = null;
        try {
            result = host.resultQueue.awaitResult();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
    }
}
