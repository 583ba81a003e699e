/*
 * Static access to the app's "MapAndRun" shared preferences. getPrefs opens the file, wraps it in
 * SharedPreferencesWrapper and caches the wrapper behind a weak reference, and every typed getter
 * and setter goes through it. The two Sync setters use commit and wait for the write; all other
 * setters use apply and write in the background. On API 24 and later the file is opened in
 * device-protected storage, after any copy in ordinary storage is moved there. The short-named
 * methods at the end only forward to the numbered ones.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;

import running.tracker.gps.map.helpers.SharedPreferencesWrapper;

public class PrefsHelper {
    /**
     * Weak, so the wrapper may be collected when nothing else holds it; getPrefs then builds a new
     * one, which also repeats the storage migration check.
     */
    private static WeakReference<SharedPreferencesWrapper> cachedPrefs;

    public static synchronized SharedPreferences getPrefs(Context context) {
        SharedPreferencesWrapper sharedPreferencesWrapper;
        if (cachedPrefs != null) {
            sharedPreferencesWrapper = cachedPrefs.get();
        } else {
            sharedPreferencesWrapper = null;
        }
        // A null reference and a collected wrapper both lead here; the check and the new
        // assignment run under the class lock, so two threads cannot build separate wrappers at
        // once.
        if (sharedPreferencesWrapper == null) {
            SharedPreferences sharedPreferences = getProtectedContext(context, "MapAndRun").getSharedPreferences("MapAndRun", 0);
            sharedPreferencesWrapper = new SharedPreferencesWrapper(sharedPreferences);
            cachedPrefs = new WeakReference<>(sharedPreferencesWrapper);
        }
        return sharedPreferencesWrapper;
    }

    public static synchronized int readInt(Context context, String str, int i) {
        return getPrefs(context).getInt(str, i);
    }

    public static synchronized void putStringSync(Context context, String str, String str2) {
        // commit writes before returning, blocking the calling thread until the file is written.
        getPrefs(context).edit().putString(str, str2).commit();
    }

    public static synchronized void putIntAsync(Context context, String str, int i) {
        // apply updates memory at once and writes the file in the background.
        getPrefs(context).edit().putInt(str, i).apply();
    }

    public static synchronized void putIntSync(Context context, String str, int i) {
        getPrefs(context).edit().putInt(str, i).commit();
    }

    public static synchronized void putFloat2(Context context, String str, float f) {
        getPrefs(context).edit().putFloat(str, f).apply();
    }

    public static synchronized void putInt2(Context context, String str, int i) {
        getPrefs(context).edit().putInt(str, i).apply();
    }

    public static synchronized void putStringAsync(Context context, String str, String str2) {
        getPrefs(context).edit().putString(str, str2).apply();
    }

    public static synchronized void putBoolean2(Context context, String str, boolean z) {
        getPrefs(context).edit().putBoolean(str, z).apply();
    }

    // On API 24+ the preferences are moved into device-protected storage
    private static Context getProtectedContext(Context context, String str) {
        // Before API 24 there is no device-protected storage, and a context already in it needs no
        // move.
        if (Build.VERSION.SDK_INT < 24 || context.isDeviceProtectedStorage()) {
            return context;
        }
        Context createDeviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
        // The move takes the named file from the given context's storage; the protected context is
        // returned whether the move succeeds or not, so after a failed move earlier values may be
        // absent.
        if (createDeviceProtectedStorageContext.moveSharedPreferencesFrom(context, str)) {
            return createDeviceProtectedStorageContext;
        }
        Log.w("XmlData", "Failed to migrate shared preferences.");
        return createDeviceProtectedStorageContext;
    }

    public static synchronized void putLong2(Context context, String str, Long l) {
        // l is unboxed here, so a null Long throws NullPointerException; the same holds for the
        // default passed to getLong2.
        getPrefs(context).edit().putLong(str, l).apply();
    }

    public static synchronized float getFloat2(Context context, String str, float f) {
        return getPrefs(context).getFloat(str, f);
    }

    public static synchronized String getString2(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    public static synchronized boolean getBoolean2(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    public static synchronized int getInt2(Context context, String str, int i) {
        return getPrefs(context).getInt(str, i);
    }

    public static synchronized Long getLong2(Context context, String str, Long l) {
        return getPrefs(context).getLong(str, l);
    }

    /**
     * These forwarding methods take no lock of their own; the methods they call are synchronized.
     */
    public static SharedPreferences getPreferences(Context context) { return getPrefs(context); }

    public static boolean getBoolean(Context context, String key, boolean def) { return getBoolean2(context, key, def); }

    public static float getFloat(Context context, String key, float def) { return getFloat2(context, key, def); }

    public static int getInt(Context context, String key, int def) { return getInt2(context, key, def); }

    public static Long getLong(Context context, String key, Long def) { return getLong2(context, key, def); }

    public static void putBoolean(Context context, String key, boolean value) { putBoolean2(context, key, value); }

    public static void saveBoolean(Context context, String key, boolean value) { putBoolean2(context, key, value); }

    public static void putInt(Context context, String key, int value) { putInt2(context, key, value); }

    public static void putLong(Context context, String key, Long value) { putLong2(context, key, value); }
}
