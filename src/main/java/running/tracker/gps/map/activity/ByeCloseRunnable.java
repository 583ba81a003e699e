/*
 * Posted by ByeCloseListener, it exits the app through UiUtils with the same ByeActivity and its
 * handler.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

class ByeCloseRunnable implements Runnable {
    final ByeCloseListener owner;

    ByeCloseRunnable(ByeCloseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiUtils.exitApp(owner.activity, owner.activity.mHandler);
    }
}
