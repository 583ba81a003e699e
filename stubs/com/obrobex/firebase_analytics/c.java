// Stand-in for com.obrobex.firebase_analytics.c (obfuscated class of the maker's Firebase Analytics
// wrapper, served by no registry): page views and reminder events, logged with android.util.Log.
package com.obrobex.firebase_analytics;

import android.content.Context;

public class c {

    /** A screen or page view. */
    public static void a(Context context, String screen) {
        b.log("screen_view", screen);
    }

    /** An event forwarded from another library. */
    public static void a(Context context, String key, String value) {
        b.log(key, value);
    }

    /** The app was opened from the reminder notification. */
    public static void a(Context context) {
        b.log("reminder", "open");
    }

    /** The reminder notification was shown. */
    public static void b(Context context) {
        b.log("reminder", "show");
    }
}
