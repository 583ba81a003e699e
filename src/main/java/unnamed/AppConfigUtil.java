/*
 * Reads and writes a private SharedPreferences file named Global. Typed getters fall back to the
 * caller's default, and per-placement keys are a fixed prefix followed by the position key. Every
 * call goes to the preferences object again, so a value written with apply() is seen by the next
 * read in the same process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

/**
 * Remote-config style flags and the ad consent answers, kept in the "Global" preferences. Unset
 * flags read as the caller's default; unset ad orders and no-click areas read as "", which keeps
 * every channel in build order.
 */
public class AppConfigUtil {

    public static SharedPreferences getPrefs(Context context) {
        // getSharedPreferences returns the same cached instance for a given name within a process,
        // so calling it on every access costs only a lookup.
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    /**
     * The whole remote config as a JSON object string, "" when none has been stored.
     */
    public static String getConfigJson(Context context) {
        // The key is read as a string; an int or other type stored under it would make getString
        // throw ClassCastException.
        return getString(context, "remote_config_json", "");
    }

    /**
     * Gives the same value as getConfigJson under another name.
     */
    public static String getConfigString(Context context) {
        return getConfigJson(context);
    }

    /**
     * Which of the publisher's ad accounts to use; 0 is the first.
     */
    public static int getAdAccountIndex(Context context) {
        return getInt(context, "ad_account_index", 0);
    }

    public static String getNoClickArea(Context context, String positionKey) {
        // Each placement has its own key: the position key is appended to the prefix, so position
        // key k reads no_click_area_k.
        return getString(context, "no_click_area_" + positionKey, "");
    }

    public static String getBannerAdOrder(Context context, String positionKey) {
        return getString(context, "banner_ad_order_" + positionKey, "");
    }

    public static String getInterstitialAdOrder(Context context, String positionKey) {
        return getString(context, "interstitial_ad_order_" + positionKey, "");
    }

    public static String getVideoAdOrder(Context context, String positionKey) {
        return getString(context, "video_ad_order_" + positionKey, "");
    }

    public static void setConsentStatus(Context context, ConsentStatus status) {
        // Stores the enum's name rather than its ordinal, so reading it back needs
        // ConsentStatus.valueOf on that string. A null status would throw here. apply() writes to
        // disk asynchronously.
        getPrefs(context).edit().putString("consent_status", status.name()).apply();
    }

    /**
     * 0 when the consent check found the user in the EEA or at an unknown location, 1 otherwise.
     */
    public static void saveConsentResult(Context context, int result) {
        // Stored as an int under consent_result; apply() writes asynchronously, while the
        // in-memory value changes at once.
        getPrefs(context).edit().putInt("consent_result", result).apply();
    }
}
