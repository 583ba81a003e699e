/*
 * Lazily created singleton whose log method writes the message to logcat under the tag AdLog. The
 * Context argument is not read.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Logs ad library events.
 */
public class AdLogger {
    private static AdLogger instance;

    /**
     * The method is synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    public void log(Context context, String message) {
        Log.d("AdLog", message);
    }
}
