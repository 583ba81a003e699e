package com.cylalor.permissionguide.utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the guide events ("open", "setup", "close"...) under a category, with the guide's label.
 */
public class EventLogger {
    private static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) instance = new EventLogger();
        return instance;
    }

    public void logEvent(Context context, String category, String label, String action, String extra) {
        Log.i(category, label + " " + action + (extra == null ? "" : " " + extra));
    }
}
