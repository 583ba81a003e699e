/*
 * Runs ReminderUtils.rescheduleAll(context, false) on its own thread, so the caller, such as the
 * broadcast receiver, does not do that work itself.
 */
package running.tracker.gps.map.receiver;

import android.content.Context;

import running.tracker.gps.map.utils.ReminderUtils;

class ReminderThread extends Thread {
    final Context context;

    ReminderThread(Context _context) {
        super();
        this.context = _context;
    }

    @Override
    public void run() {
        super.run();
        ReminderUtils.rescheduleAll(context, false);
    }
}
