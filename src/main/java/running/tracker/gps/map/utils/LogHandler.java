/*
 * Handler on the given Looper. It passes each message's what, with obj cast to String, to
 * AppConfigInit.dispatchMessage for the owner, so obj must be a String or null.
 */
package running.tracker.gps.map.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogHandler extends Handler {
    final AppConfigInit owner;

    LogHandler(AppConfigInit appConfigInit, Looper looper) {
        super(looper);
        this.owner = appConfigInit;
    }

    @Override
    public void handleMessage(Message message) {
        String str = (String) message.obj;
        AppConfigInit.dispatchMessage(this.owner, message.what, str);
    }
}
