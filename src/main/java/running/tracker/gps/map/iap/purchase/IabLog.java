package running.tracker.gps.map.iap.purchase;

import android.util.Log;

/**
 * Debug log of the billing flow.
 */
class IabLog {
    static void log(String message) {
        Log.d("IabHelper", message);
    }
}
