/*
 * Catches crashes on threads that have no handler of their own. It keeps a crash counter and a
 * random install id in the "Global" preferences, and writes a text report of the exception and its
 * stack through CrashLogger. It then checks the exception class, message, thread name and stack
 * frame classes against fixed patterns. Matches record ad errors through AdConfigUtils or turn off
 * stored feature flags through PrefsHelper. Last, it hands the same thread and exception to the
 * default handler that existed when this object was built.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import unnamed.AdConfigUtils;

public class AnrCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("Global", 0);
    }

    public static String getUuid(Context ctx) {
        return getPrefs(ctx).getString("anr_uuid", "");
    }

    public static void saveUuid(Context ctx, String uuid) {
        getPrefs(ctx).edit().putString("anr_uuid", uuid).apply();
    }

    public AnrCrashHandler(Context ctx) {
        this.context = ctx;
        // Captured at construction, before this object is installed, so that the last step of
        // uncaughtException can pass each crash on to the earlier default handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (getUuid(ctx).equals("")) {
            // Runs only while no id is stored. nextLong may be negative, so the id can be any
            // decimal long with an optional minus sign, and it stays fixed after that.
            saveUuid(ctx, "" + new Random().nextLong());
        }
    }

    public int getAnrCount(Context context) {
        return getPrefs(context).getInt("anr_tracker", 0);
    }

    public void saveAnrCount(Context context, int value) {
        getPrefs(context).edit().putInt("anr_tracker", value).apply();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        int anr_count = getAnrCount(this.context);
        // Values below 1000 jump to 1000; this includes the default 0 on a first crash. From there
        // each crash adds one, so 0 becomes 1000 and 1000 becomes 1001.
        saveAnrCount(this.context, anr_count >= 1000 ? anr_count + 1 : 1000);
        StackTraceElement[] arr = ex.getStackTrace();
        String curCrashStr = "";
        if (ex.getClass() != null) {
            curCrashStr = ex.getClass().getName() + "";
        }
        if (this.context != null) {
            if (ex != null) {
                // The report is one header line with the class name and the localized message,
                // which prints as "null" when absent. It is followed by one line per stack frame
                // giving class, line number and method.
                String report = "error:" + curCrashStr + ":Localized:" + ex.getLocalizedMessage() + ": \r\n";
                if (!(arr == null || arr.length < 1)) {
                    for (int i = 0; i < arr.length; i++) {
                        report = report + "File:" + arr[i].getClassName() + ", Line: " + arr[i].getLineNumber() + ", MethodName:" + arr[i].getMethodName() + " \r\n";
                    }
                }
                CrashLogger.getInstance().appendCrashLogAsync(this.context, report);
            }
        }
        StackTraceElement elem;
        // Every frame is checked, so one crash can call recordAdError several times: once for each
        // matching frame and pattern.
        if (curCrashStr.equals("java.lang.NullPointerException") || curCrashStr.equals("java.lang.IllegalArgumentException")) {
            int i = 0;
            int len = arr.length;
            while (i < len) {
                elem = arr[i];
                String elemClassName = elem.getClassName() + "";
                if (elemClassName.contains("zo") && elem.getMethodName().equals("a") && elem.getLineNumber() == 172) {
                    AdConfigUtils.recordAdError(this.context);
                }
                if (elemClassName.contains("android.webkit.WebViewClassic")) {
                    AdConfigUtils.recordAdError(this.context);
                }
                if (elemClassName.contains("com.google.android.gms.ads")) {
                    AdConfigUtils.recordAdError(this.context);
                }
                if (elemClassName.contains("com.android.webview.chromium")) {
                    AdConfigUtils.recordAdError(this.context);
                }
                i++;
            }
        } else if (curCrashStr.equals("java.lang.SecurityException")) {
            // Appending "" turns a null message into "null", so contains cannot throw; the message
            // checks below use the same guard.
            if ((ex.getMessage() + "").contains("READ_GSERVICES")) {
                AdConfigUtils.recordAdError(this.context);
            }
        } else if (curCrashStr.equals("java.lang.SecurityException")) {
            for (StackTraceElement element : arr) {
                (element.getClassName() + "").contains("com.google.android.gms.analytics");
            }
        }
        if ((ex.getMessage() + "").contains("Cannot load WebView")) {
            AdConfigUtils.recordAdError(this.context);
        }
        // Any crash on a thread whose name contains AdWorker counts as an ad error, whatever its
        // class.
        if (!(thread.getName() == null || !thread.getName().contains("AdWorker"))) {
            AdConfigUtils.recordAdError(this.context);
        }
        // A Crashlytics or Fabric frame stores enable_fabric as false, and a mobvista frame stores
        // enable_mobvista as false.
        for (StackTraceElement elem2 : arr) {
            String elemClassName2 = elem2.getClassName() + "";
            if (elemClassName2.contains("com.crashlytics.android") || elemClassName2.contains("io.fabric.sdk.android")) {
                PrefsHelper.putBoolean2(this.context, "enable_fabric", false);
            }
            if (elemClassName2.contains("mobvista")) {
                PrefsHelper.putBoolean2(this.context, "enable_mobvista", false);
            }
        }
        if ((ex.getMessage() + "").contains("com.android.server.job.controllers.JobStatus.getUid()")) {
            PrefsHelper.putBoolean2(this.context, "enable_job", false);
        }
        // Delegation comes after every preference write, so those writes are already queued when
        // the default handler runs.
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
