package running.tracker.gps.map.utils;

import android.content.Context;

/**
 * App-wide setup run first in Application.onCreate. It keeps the application context.
 */
public class AppConfigInit {
    private static AppConfigInit instance;
    private final Context appContext;

    private AppConfigInit(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppConfigInit(context);
        }
    }
}
