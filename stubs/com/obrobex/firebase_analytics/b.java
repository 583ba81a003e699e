// Stand-in for com.obrobex.firebase_analytics.b (obfuscated class of the maker's Firebase Analytics
// wrapper, served by no registry). Events go to android.util.Log instead of Firebase, and only
// while the installed predicate (if any) allows analytics.
package com.obrobex.firebase_analytics;

import android.content.Context;
import android.util.Log;

public class b {

    /** Analytics-enabled predicate. */
    public interface a {
        boolean a();
    }

    private static a checker;

    /** Installs the analytics-enabled predicate. */
    public static void a(a enabledChecker) {
        checker = enabledChecker;
    }

    /** Logs an event. */
    public static void a(Context context, String event, String value) {
        log(event, value);
    }

    static void log(String event, String value) {
        if (checker != null && !checker.a()) {
            return;
        }
        Log.d("FirebaseAnalytics", event + ": " + value);
    }
}
