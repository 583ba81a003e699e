/*
 * Reads feature switches from remote config, each backed by a static field that can force the
 * answer. For the boolean checks, a field of 0 means the remote string is read and compared with
 * "true", 1 forces false and any other value forces true. For the integer getters, a non-zero
 * field is returned directly and 0 means the remote value is parsed. getRemoteConfig replaces an
 * empty remote value with the caller's default.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.text.TextUtils;

import unnamed.AppConfigUtil;

public class RemoteConfigFlags {
    // 开年
    public static int openYearAccount = -1;
    public static int blackFridayAb = 0;
    /**
     * With 2, isCardBannerEnabled returns true without reading remote config.
     */
    public static int cardBannerAb = 2;
    public static int iapBackPageAb = 0;
    public static int iapNewAppPageAb = 0;
    public static int welcomeIapPageAb = 0;

    public static int getOpenYearAccount(Context context) {
        if (openYearAccount >= 0) {
            return openYearAccount;
        }
        String account = RemoteConfigFlags.getRemoteConfig(context, "remoteconfig_open_year_account", "0");
        try {
            // A negative remote value is stored but not counted as cached, so it is read again on
            // the next call; a value that is not a number becomes 0 and stays cached.
            int realAccount = Integer.valueOf(account);
            openYearAccount = realAccount;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            openYearAccount = 0;
        }
        return openYearAccount;
    }

    public static boolean isBlackFridayEnabled(Context context) {
        // Locales other than English get false whatever the field holds.
        if (!LanguageUtils.isEnglish(context)) {
            return false;
        }

        if (blackFridayAb == 0) {
            if (context == null) return false;
            String open = RemoteConfigFlags.getRemoteConfig(context, "remoteconfig_open_black_friday", "false");
            return TextUtils.equals(open, "true");
        } else if (blackFridayAb == 1) {
            return false;
        }
        return true;
    }


    public static boolean isCardBannerEnabled(Context context) {
        if (cardBannerAb == 0) {
            if (context == null) return false;
            String cardbanner_ads = RemoteConfigFlags.getRemoteConfig(context, "ab_show_cardbanner_ads", "false");
            return TextUtils.equals(cardbanner_ads, "true");
        } else if (cardBannerAb == 1) {
            return false;
        }
        return true;
    }

    public static int getIapBackPage(Context context) {
        if (iapBackPageAb != 0) return iapBackPageAb;
        if (context == null) return iapBackPageAb;
        String iap_info = RemoteConfigFlags.getRemoteConfig(context, "ab_show_iap_back_page", "0");
        try {
            // Parsed on every call rather than cached; a remote "2" gives 2, while "abc" falls
            // back to the field's 0.
            return Integer.valueOf(iap_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iapBackPageAb;
    }

    public static boolean isIapNewAppEnabled(Context context) {
        if (iapNewAppPageAb == 0) {
            if (context == null) return false;
            String iapNewApp = RemoteConfigFlags.getRemoteConfig(context, "ab_show_iap_newapp_page", "false");
            return TextUtils.equals(iapNewApp, "true");
        } else if (iapNewAppPageAb == 1) {
            return false;
        }
        return true;
    }

    public static int getWelcomeIapPage(Context context) {
        if (welcomeIapPageAb != 0) return welcomeIapPageAb;
        if (context == null) return welcomeIapPageAb;
        String iap_info = RemoteConfigFlags.getRemoteConfig(context, "ab_show_welcome_iap_page", "0");
        try {
            return Integer.valueOf(iap_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return welcomeIapPageAb;
    }

    public static String getRemoteConfig(Context context, String key, String defaultValue) {
        String previewInfo = AppConfigUtil.getString(context, key, defaultValue);
        // A missing or empty value becomes defaultValue, so callers never compare against an empty
        // string.
        return TextUtils.isEmpty(previewInfo) ? defaultValue : previewInfo;
    }
}
