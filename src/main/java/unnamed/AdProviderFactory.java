/*
 * Declares creation of banner, interstitial and rewarded ad objects from a Context, plus a check
 * of whether a Context is supported.
 */
package unnamed;

import android.content.Context;

public interface AdProviderFactory {
    GuideInfo createBannerAd(Context context);

    GuideInfo createInterstitialAd(Context context);

    GuideInfo createRewardedAd(Context context);

    boolean isSupported(Context context);
}
