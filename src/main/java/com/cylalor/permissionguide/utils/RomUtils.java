package com.cylalor.permissionguide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.cylalor.permissionguide.R;

import unnamed.AdProviderFactory;
import unnamed.GuideInfo;
import unnamed.HuaweiPermissionChecker;
import unnamed.SamsungPermissionGuide;
import unnamed.ZteBadgeProvider;

/**
 * Facts about the device's ROM, and the brand guides that fit it.
 */
public class RomUtils {

    /** The first brand whose guides fit this device; the ZTE guides take any device. */
    public static AdProviderFactory getProviderFactory(Context context) {
        HuaweiPermissionChecker huawei = new HuaweiPermissionChecker(context);
        if (huawei.isSupported(context)) return huawei;
        SamsungPermissionGuide samsung = new SamsungPermissionGuide(context);
        if (samsung.isSupported(context)) return samsung;
        return new ZteBadgeProvider(context);
    }

    /**
     * The battery-optimisation guide every ROM has from API 23, or null when the app is already
     * exempt or the settings screen is missing.
     */
    public static GuideInfo getCommonGuide(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName())) return null;
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GuideInfo info = new GuideInfo(1, "Common");
        info.intent = intent;
        info.layoutRes = R.layout.pg_samsung_guide_common;
        info.showCommonGuide = true;
        return info;
    }

    /** Fallback guides are for the ROMs before API 23, which have no common guide. */
    public static boolean supportsFallbackGuide(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Package of the home screen app, or "" when there is none. */
    public static String getDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || info.activityInfo.packageName == null) return "";
        return info.activityInfo.packageName;
    }

    public static String getHomePackageName(Context context) { return getDefaultLauncher(context); }

    /** A system property, or "" when it is unset or unreadable. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the activity is already on its way out. */
    public static boolean isHandled(Activity activity) {
        return activity.isFinishing();
    }
}
