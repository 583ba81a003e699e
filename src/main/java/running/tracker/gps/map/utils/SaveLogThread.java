/*
 * Thread that appends one message to crash.log through CrashLogger.appendCrashLog, keeping the
 * file work off the caller's thread.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

class SaveLogThread extends Thread {
    final String message;
    final Context context;
    final CrashLogger owner;

    SaveLogThread(CrashLogger crashLogger, Context context, String str) {
        this.owner = crashLogger;
        this.context = context;
        this.message = str;
    }

    @Override
    public void run() {
        // No Runnable was passed to the Thread constructor, so super.run() does nothing here.
        super.run();
        this.owner.appendCrashLog(this.context, this.message);
    }
}
