/*
 * Writes a rate count into a private shared-preferences file named by PREF_NAME.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RateCountStore2 {
    private static final String PREF_NAME = "instaget";
    private static final String KEY_RATE_COUNT = "rate_count";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public RateCountStore2(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // One editor is created here and reused by every save on this instance.
        editor = prefs.edit();
    }

    public void saveRateCount(int rateCount) {
        editor.putInt(KEY_RATE_COUNT, rateCount);
        // apply writes the value to disk in the background, so the call returns before the write
        // has finished.
        editor.apply();
    }
}
