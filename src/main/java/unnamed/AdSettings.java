/*
 * Holds static ad settings and wires them to AdConfig and the ad caches. Parallel arrays hold
 * platform names and code strings for general, native, interstitial and video ads, and boolean
 * arrays hold enable flags. Each add*Ads helper appends the views that one AdConfig getter returns
 * to the caller's list and returns that same list, so calls can be chained. initAds resets and
 * starts the caches, and recordAdError writes an error marker to the "Global" preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gses.paobujilu.R;
import com.obrobex.config.AdConfig;

public class AdSettings {

    public static String nativeAdKey = "";

    /**
     * Display names; entry i pairs with adPlatformCodes[i].
     */
    public static final String[] adPlatformNames = {
            "Admob Advance",
            "Fan",
            "fan-banner",
            "vk"
            ,
            "Self"
    };
    /**
     * Each entry is a single string that can hold several quoted codes separated by commas, so one
     * platform can map to more than one code.
     */
    public static final String[] adPlatformCodes = {
            "\"a-n-h\", \"a-n-r\", \"a-b-h\"",
            "\"f-n-h\"",
            "\"f-b-h\""
            ,
            "\"vk\"",
            "\"s\""
    };

    public static boolean[] adPlatformEnabled = {
            false ,
            false ,
            false,
            false ,
            false
    };


    /**
     * Uses the self native banner layout for both layout arguments and nativeAdKey as the key;
     * adViews must be non-null because it is mutated in place.
     */
    public static AdViewList addSelfNativeAds(Context context, AdViewList adViews) {
        adViews.addAll(AdConfig.getBannerAds(context, R.layout.self_ad_native_banner,  R.layout.self_ad_native_banner, nativeAdKey));

        return adViews;
    }


    public static String bannerAdKey = "";


    /**
     * Fills the list from AdConfig.getVideoAds, keyed by interstitialAdCode.
     */
    public static AdViewList addInterstitialNativeAds(Context context, AdViewList adViews) {
        adViews.addAll(AdConfig.getVideoAds(context, interstitialAdCode));
        return adViews;
    }

    public static AdViewList addReportCardNativeAds(Context context, AdViewList adViews) {
        adViews.addAll(AdConfig.getReportAds(context, R.layout.ad_native_report_card, R.layout.ad_native_report_card, nativeAdKey));
        return adViews;
    }

    /**
     * This helper and the next two all pass bannerAdCode and differ only in which AdConfig getter
     * supplies the views.
     */
    public static AdViewList addBannerNativeAds(Context context, AdViewList adViews) {
        adViews.addAll(AdConfig.getResultAds(context, bannerAdCode));
        return adViews;
    }


    public static AdViewList addBannerNativeAdsAlt(Context context, AdViewList adViews) {
        adViews.addAll(AdConfig.getInterstitialAds(context, bannerAdCode));
        return adViews;
    }

    public static AdViewList addBannerNativeAdsSecond(Context context, AdViewList adViews) {
        adViews.addAll(AdConfig.getRewardedFailedAds(context, bannerAdCode));
        return adViews;
    }

    /**
     * Native-ad counterpart of adPlatformNames, pairing by index with nativeAdPlatformCodes.
     */
    public static final String[] nativeAdPlatformNames = {
            "Admob Advance",
            "Fan",
            "vk"
            ,
            "Self"
    };
    public static final String[] nativeAdPlatformCodes = {
            "\"a-n-h\",\"a-n-r\"",
            "\"f-n-h\"",
            "\"vk\"",
            "\"s\""
    };


    public static boolean[] nativeAdPlatformEnabled = {
            false,
            false,
            false,
            false,
            false
    };


    public static String bannerAdCode = "";

    /**
     * Names pair by index with interstitialPlatformCodes and interstitialPlatformEnabled, three
     * entries each.
     */
    public static final String[] interstitialPlatformNames = {
            "Admob",
            "Fan",
            "vk"
    };
    public static final String[] interstitialPlatformCodes = {
            "\"a-i-h\", \"a-i-r\"",
            "\"f-i-h\",\"f-i-r\"",
            "\"vk\""
    };



    public static boolean[] interstitialPlatformEnabled = {
            false,
            false,
            false,
    };


    public static String interstitialAdCode = "";

    /**
     * Names pair by index with videoPlatformCodes and videoPlatformEnabled, three entries each.
     */
    public static final String[] videoPlatformNames = {
            "Admob",
            "Fan",
            "vk"
    };
    public static final String[] videoPlatformCodes = {
            "\"a-v-h\", \"a-v-r\"",
            "\"f-v-h\",\"f-v-r\"",
            "\"vk\""
    };


    public static boolean[] videoPlatformEnabled = {
            false,
            false,
            false,
    };

    /**
     * The native cache is cleared before init so the activity starts from an empty cache. Any
     * Throwable, errors included, is caught and printed, so a failing cache never propagates to
     * the caller and later caches may stay uninitialised.
     */
    public static void initAds(Activity activity) {
        try {
            NativeAdCache.getInstance().clear();
            NativeAdCache.getInstance().init(activity);
            InterstitialAdCache.getInstance().init(activity);
            VideoAdCache.getInstance().init(activity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores 1 under ad_error_code and the current epoch milliseconds under ad_error_time; apply()
     * commits asynchronously.
     */
    public static void recordAdError(Context context) {
        SharedPreferences.Editor editor = getGlobalPreferences(context).edit();

        editor.putInt("ad_error_code", 1);
        editor.putLong("ad_error_time", System.currentTimeMillis());
        editor.apply();
    }


    public static SharedPreferences getGlobalPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("Global", 0);
    }



}
