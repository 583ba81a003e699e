/*
 * Builds GuideInfo records for one device brand by picking, per category, the first candidate
 * intent from the inherited indexed intent maps that the device can resolve. Each create method
 * tries indices in a fixed order, fills in index, intent and sometimes a layout or tag, and
 * returns null when no candidate resolves. The constructor reads the EMUI major version into a
 * static field that createRewardedAd consults, and isSupported matches the home package name
 * against two fixed package names.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cylalor.permissionguide.R;
import com.cylalor.permissionguide.utils.RomUtils;

public class HuaweiPermissionChecker extends BaseGuide implements AdProviderFactory {
    /**
     * Static, so the value read by the latest constructor is shared by all instances; it is 0
     * before any construction or when parsing fails.
     */
    static int emuiVersion = 0;

    public HuaweiPermissionChecker(Context context) {
        super(context, "HuaWei");
        emuiVersion = readEmuiVersion();
    }

    /**
     * Takes the text after the EmotionUI_ prefix and truncates it as a float, so EmotionUI_4.1
     * yields 4; a missing prefix, nothing after it, or unparsable text yields 0.
     */
    public static int readEmuiVersion() {
        String emuiVerSion = RomUtils.getSystemProperty("ro.build.version.emui");
        final String emuiSDK = "EmotionUI_";
        int index = emuiVerSion.indexOf(emuiSDK);
        if (index >= 0 && (index + emuiSDK.length()) < emuiVerSion.length()) {
            try {
                return (int) Float.parseFloat(emuiVerSion.substring(index + emuiSDK.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public GuideInfo createInterstitialAd(Context context) {
        // Index 1 is preferred and sets its own layout; index 2 is the fallback and leaves
        // layoutRes untouched.
        GuideInfo info = new GuideInfo(1, brand);
        // cid 1 for 保护应用的引导页
        Intent intent = interstitialIntents.get(1);
        if (isIntentAvailable(context, intent)) {
            info.layoutRes = R.layout.pg_dialog_pm_huawei_protect_app_guide;
            info.index = 1;
            info.intent = intent;
            // The new-task flag lets the intent be started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return info;
        }
        intent = interstitialIntents.get(2);
        if (isIntentAvailable(context, intent)) {
            info.index = 2;
            info.intent = intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return info;
        }
        return null;
    }

    @Override
    public GuideInfo createRewardedAd(Context context) {
        GuideInfo info = new GuideInfo(2, brand);
        Intent intent = rewardedIntents.get(1);
        if (isIntentAvailable(context, intent)) {
            info.index = 1;
            info.intent = intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return info;
        }
        // cid 2 只在 EMUI 5 及以上使用
        intent = rewardedIntents.get(2);
        // Index 2 is skipped on EMUI below 5, including when the version could not be read and is
        // 0.
        if (emuiVersion >= 5 && isIntentAvailable(context, intent)) {
            info.index = 2;
            info.intent = intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return info;
        }
        intent = rewardedIntents.get(3);
        if (isIntentAvailable(context, intent)) {
            info.index = 3;
            info.intent = intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return info;
        }
        intent = rewardedIntents.get(4);
        if (isIntentAvailable(context, intent)) {
            // When Build.DEVICE is exactly hwmt7, index 4 also gets a different layout and a tag.
            if (isMt7Device()) {
                info.layoutRes = R.layout.pg_samsung_guide_common;
                info.tag = "huawei_mate7";
            }
            info.index = 4;
            info.intent = intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return info;
        }
        return null;
    }

    @Override
    public boolean isSupported(Context context) {
        // Compares the current default home package, so the result depends on which launcher is
        // active.
        String romName = RomUtils.getHomePackageName(context);
        return romName.equals("com.huawei.android.launcher") || romName.equals("com.huawei.android.internal.app");
    }

    @Override
    public GuideInfo createBannerAd(Context context) {
        // Only offered below API 23, returning null from 23 on; unlike the other methods, no
        // new-task flag is added here.
        if (Build.VERSION.SDK_INT < 23) {
            GuideInfo info = new GuideInfo(0, brand);
            Intent intent = bannerIntents.get(1);
            if (isIntentAvailable(context, intent)) {
                if (isMt7Device()) {
                    info.layoutRes = R.layout.pg_dialog_pm_huawei_guide;
                }
                info.index = 1;
                info.intent = intent;
                return info;
            }
        }
        return null;
    }

    private static boolean isMt7Device() {
        if ("hwmt7".equals(Build.DEVICE)) {
            return true;
        } else {
            return false;
        }
    }


}
