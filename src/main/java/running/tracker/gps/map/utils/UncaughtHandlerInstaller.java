/*
 * When its message queue goes idle, installs FloatingWindowHelper.exceptionHandler as the default
 * uncaught handler; returning false unregisters it after one run.
 */
package running.tracker.gps.map.utils;

import android.os.MessageQueue;

final class UncaughtHandlerInstaller implements MessageQueue.IdleHandler{
    @Override
    public boolean queueIdle() {
        Thread.setDefaultUncaughtExceptionHandler(FloatingWindowHelper.exceptionHandler);
        return false;
    }
}
