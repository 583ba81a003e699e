/*
 * Lazily created singleton whose logging entry points all lead to sendEvent. sendEvent has an
 * empty body, as does logError, so these calls record nothing. The static helpers and trackEvent
 * pass null for label and value.
 */
package unnamed;

import android.content.Context;

public class EventLogger {
    private static EventLogger sInstance;

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        if (sInstance == null) {
            sInstance = new EventLogger();
        }
        return sInstance;
    }

    public void trackEvent(Context context, String category, String action, String label, Long value) {
        sendEvent(context, category, action, label, value);
    }

    public void sendEvent(Context context, String category, String action, String label, Long value) {
    }

    public static void log(Context context, String category, String action) {
        getInstance().trackEvent(context, category, action, null, null);
    }

    public static void logEvent(Context context, String category, String action) {
        log(context, category, action);
    }

    public void log(Context context, String message) {
        // The message goes in the category slot, with every other field null.
        sendEvent(context, message, null, null, null);
    }

    public void logError(Context context, String className, Throwable e, boolean needFetchResolved) {
    }
}
