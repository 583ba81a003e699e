/*
 * Offers guide entries for the "ZTE" brand: a banner entry and a rewarded entry, each returned
 * only when its intent at index 1 resolves on the device, no interstitial entry, and support
 * reported for every context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class ZteBadgeProvider extends BaseGuide implements AdProviderFactory {

    public ZteBadgeProvider(Context context) {
        super(context, "ZTE");
    }


    @Override
    public GuideInfo createBannerAd(Context context) {
        GuideInfo ad = new GuideInfo(0, super.brand);
        Intent it = bannerIntents.get(1);
        if (isIntentAvailable(context, it)) {
            ad.intent = it;
            ad.launchMode = 1;
            // The flag is added to the stored intent itself and lets that intent be started from
            // outside an activity context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return ad;
        }

        // null tells the caller that no banner entry is available.
        return null;
    }

    @Override
    public GuideInfo createInterstitialAd(Context context) {
        return null;
    }

    @Override
    public GuideInfo createRewardedAd(Context context) {
        GuideInfo ad = new GuideInfo(2, super.brand);
        Intent it = rewardedIntents.get(1);
        if (isIntentAvailable(context, it)) {
            ad.intent = it;
            ad.launchMode = 1;
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return ad;
        }

        return null;
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }



}
