// Stand-in for com.obrobex.firebase_analytics.EventLogger (the maker's Firebase Analytics wrapper, served
// by no registry): logs the event with android.util.Log.
package com.obrobex.firebase_analytics;

import android.content.Context;

public class EventLogger {
    public static void logEvent(Context context, String event, String value) {
        b.log(event, value);
    }
}
