/*
 * Remembers in the "settings" preference bucket whether analytics has been launched; create builds
 * the backing PreferenceStoreImpl, and the two methods write and read one boolean flag under the
 * same key.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Stores whether analytics has been launched.
 */
class AnalyticsSettings {
    private static final String PREFS_BUCKET_NAME = "settings";
    private static final String ANALYTICS_LAUNCHED_KEY = "analytics_launched";
    private final PreferenceStore prefs;

    AnalyticsSettings(PreferenceStore prefs) {
        this.prefs = prefs;
    }

    public static AnalyticsSettings create(Context context) {
        final PreferenceStore prefs =
                new PreferenceStoreImpl(context, PREFS_BUCKET_NAME);
        return new AnalyticsSettings(prefs);
    }

    @SuppressLint("CommitPrefEdits")
    public void setAnalyticsLaunched() {
        // Writes true through the store's editor; no method here sets the flag back to false.
        prefs.save(prefs.edit().putBoolean(ANALYTICS_LAUNCHED_KEY, true));
    }

    @SuppressLint("CommitPrefEdits")
    public boolean isAnalyticsLaunched() {
        // Returns false when the key was never written.
        return prefs.get().getBoolean(ANALYTICS_LAUNCHED_KEY, false);
    }
}
