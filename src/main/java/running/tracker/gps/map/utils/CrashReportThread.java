/*
 * Background thread that turns a crash stack trace into HTML, showing frames outside android. and
 * java. packages in red. With no current activity, the text goes to
 * AppConfigInit.writeCrashReport. Otherwise the thread prepares its own Looper, shows a toast and
 * a dialog whose button uses CrashDialogListener, and then runs that looper.
 */
package running.tracker.gps.map.utils;

import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class CrashReportThread extends Thread {

    final Throwable error;
    final AppConfigInit owner;
    final Thread thread;

    CrashReportThread(AppConfigInit appConfigInit, Throwable th, Thread thread) {
        this.owner = appConfigInit;
        this.error = th;
        this.thread = thread;
    }

    @Override
    public void run() {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        this.error.printStackTrace(new PrintStream(arrayOutputStream));
        // Printed frames start with a tab before "at", so splitting on tabs gives one piece per
        // frame. A tab is added back after every piece.
        String[] split = arrayOutputStream.toString().split("\t");
        StringBuilder exceptionInfo = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String stack = split[i];
            if (!(stack.contains("android.") || stack.contains("java."))) {
                // Piece 0 holds the exception line and is never highlighted. Later pieces that
                // contain "at" get a line break and red font.
                if (stack.contains("at") && i > 0) {
                    stack = String.format("<br> <font color='#ff0000'>%s</font>", new Object[]{stack});
                }
            }
            exceptionInfo.append(stack);
            exceptionInfo.append("\t ");
        }
        if (this.owner.currentActivity == null) {
            AppConfigInit.writeCrashReport(this.owner, exceptionInfo.toString(), this.thread, this.error);
            return;
        }

        Spanned message = Html.fromHtml(exceptionInfo.toString());
        // prepare() lets this non-UI thread show the toast and dialog. loop() then runs the
        // thread's message queue and does not return unless the looper is quit.
        Looper.prepare();
        Toast.makeText(this.owner.currentActivity, "APP 崩溃", Toast.LENGTH_LONG).show();
        androidx.appcompat.app.l.a builder = new androidx.appcompat.app.l.a(this.owner.currentActivity);
        builder.b("App Crash,Log:");
        builder.a(message);
        builder.b("关闭app", new CrashDialogListener(this));
        builder.a(false);
        builder.c();
        Looper.loop();
    }
}
