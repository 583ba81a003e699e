/*
 * Sets up the application: the base context is wrapped with the saved language, then onCreate
 * marks the app ready and runs configuration, ad and debug-ad setup before installing
 * AnrCrashHandler as the default uncaught-exception handler. Crash reporting starts on a
 * background thread only when both the ad-library check and the enable_fabric preference allow it.
 * Failures there or in the messaging topic subscription are printed, not rethrown, and logging is
 * finally set to the FULL level.
 */
package running.tracker.gps.map.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import running.tracker.gps.map.activity.DebugAdActivity;
import running.tracker.gps.map.utils.AppConfigInit;
import running.tracker.gps.map.utils.AnrCrashHandler;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.NoopHelper;
import running.tracker.gps.map.utils.PrefsHelper;

import unnamed.LogLevel;
import unnamed.LogSettings;

public class BaseApp extends MultiDexApplication {
    /**
     * Set true at the very start of onCreate; because it is static, any code in the process can
     * read it.
     */
    public static boolean appReady = false;

    @Override
    protected void attachBaseContext(Context base) {
        base = LanguageUtils.applyLanguage(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appReady = true;

        AppConfigInit.init(this);
        NoopHelper.noop(this);

        //ad init
        com.obrobex.baseadlib.d.a(this);
        DebugAdActivity.init(this);

        // Replaces the default handler for every thread, including the crash-reporting thread
        // started below.
        Thread.setDefaultUncaughtExceptionHandler(new AnrCrashHandler(this));

        // Computed once here, while BaseAdEnabledChecker evaluates the same negated call again
        // each time it is asked.
        boolean isEnable = !com.obrobex.baseadlib.d.a((Context) this);

        com.obrobex.firebase_analytics.b.a(new BaseAdEnabledChecker(this));

        try {
            if (isEnable) {
                final boolean enableFabric = PrefsHelper.getBoolean2(this, "enable_fabric", true);
                if (enableFabric) {
                    new Thread(new BaseCrashlyticsInitRunnable(this)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // FCM
        try {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("map-runner_daychange");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        LogSettings.getInstance().setLevel(LogLevel.FULL);
    }
}
