/*
 * Decides from a stored counter when to run the rate prompt and advances that counter.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.util.Log;

import running.tracker.gps.map.base.BaseApp;

import unnamed.RateCallback;

public class RateUsHelper {

    /**
     * At counts 4 and 9 the prompt call is made whatever BaseApp.appReady holds, then the count
     * rises by one. At any other count up to 10, the count rises only when appReady is true. Each
     * step clears appReady. Example: count 3 with appReady true becomes 4, and the next call at 4
     * runs the prompt and stores 5. Counts above 10, other than 4 and 9, are left unchanged.
     */
    public void showRateDialogIfNeeded(Activity activity, RateCallback callback) {
        RateCountStore rateCountStore = new RateCountStore(activity);
        int rateCount = rateCountStore.getRateCount();
        Log.e("--count", rateCount + "---");
        if (rateCount == 4 || rateCount == 9) {
            try {
                // A thrown exception triggers exactly one more attempt with a new instance.
                new com.dalrarix.lib.h(null).a(activity, callback);
            } catch (Exception e) {
                e.printStackTrace();
                new com.dalrarix.lib.h(null).a(activity, callback);
            }
            rateCount++;
            rateCountStore.setRateCount(rateCount);
            // Clearing the flag means that a further step at an ordinary count waits until
            // appReady is set true again.
            BaseApp.appReady = false;
        } else if (rateCount <= 10 && BaseApp.appReady) {
            rateCount++;
            rateCountStore.setRateCount(rateCount);
            BaseApp.appReady = false;
        }
    }
}
