/*
 * Dialog button handler that gives the crash back to AppConfigInit's stored default
 * uncaught-exception handler. It passes the thread and the error that the CrashReportThread
 * captured.
 */
package running.tracker.gps.map.utils;

import android.content.DialogInterface;

class CrashDialogListener implements DialogInterface.OnClickListener {
    final CrashReportThread thread;

    CrashDialogListener(CrashReportThread crashReportThread) {
        this.thread = crashReportThread;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppConfigInit.defaultHandler.uncaughtException(this.thread.thread, this.thread.error);
    }
}
