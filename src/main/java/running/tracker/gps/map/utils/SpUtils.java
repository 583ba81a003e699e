/*
 * Thin boolean read and write over PrefsHelper's getBoolean2 and putBoolean2, passing the key, the
 * value and the default through unchanged.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

/**
 * Flags kept in the app's main preference file (the one PrefsHelper uses).
 */
public class SpUtils {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PrefsHelper.getBoolean2(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsHelper.putBoolean2(context, key, value);
    }
}
