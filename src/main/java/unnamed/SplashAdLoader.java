/*
 * Constructing the loader logs each channel in the list and, if the list has a listener, delivers
 * a failure at once. isReady stays false and show reports that no ad was seen, so a caller waiting
 * for the ad is released straight away. The AdListener defaults let one interstitial listener also
 * serve as the list's native-ad listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Loads the splash / goodbye interstitial from the first channel of the list that fills. No ad
 * network is linked into this build, so no channel fills: the listener is told the load failed
 * and nothing is ever ready to show.
 */
public class SplashAdLoader {

    /**
     * Hears what happens to the interstitial. As a native-ad listener (the channel list's type)
     * a failed request counts as a failed interstitial.
     */
    public interface AdListener extends NativeAdListener {
        void onInterstitialAdFailed(Context context, AdError error);

        void onInterstitialAdLoaded(Context context);

        void onInterstitialAdShown(Context context);

        void onInterstitialAdClosed(Context context);

        /**
         * Maps the generic failure onto the interstitial failure, which is the call the
         * constructor triggers.
         */
        @Override
        default void onAdFailed(Context context, AdError adError) {
            onInterstitialAdFailed(context, adError);
        }

        @Override
        default void onAdLoaded(Context context, View view) {
            onInterstitialAdLoaded(context);
        }

        /**
         * Clicks are ignored by default.
         */
        @Override
        default void onAdClicked(Context context) {
        }
    }

    private AdViewList adViewList;

    public SplashAdLoader(Activity activity, AdViewList adViewList) {
        this.adViewList = adViewList;
        // An empty list logs nothing here but still gets the failure below.
        for (AdChannel channel : adViewList) {
            Log.d("SplashAdLoader", "no ad network for " + channel.getName());
        }
        if (adViewList.getListener() != null) {
            // This runs synchronously inside the constructor, so the listener is called before the
            // loader has been returned to whoever created it.
            adViewList.getListener().onAdFailed(activity, new AdError("no ad filled"));
        }
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown: the listener hears that the ad was not seen.
     */
    public void show(Context context, ConfirmDialog.OnConfirmListener listener) {
        if (listener != null) {
            listener.onConfirm(false);
        }
    }

    public void destroy(Activity activity) {
        // Only drops the list reference; the activity parameter is not used.
        adViewList = null;
    }
}
