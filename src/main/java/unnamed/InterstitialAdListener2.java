/*
 * Handles interstitial ad events for a SplashAdManager. A failure releases the manager when the
 * reporting context is an Activity. A close notifies the manager's listener, releases the stored
 * activity and loads another ad while the manager is enabled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

class InterstitialAdListener2 implements SplashAdLoader.AdListener {

    final Activity activity;
    final SplashAdManager adManager;

    InterstitialAdListener2(SplashAdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdFailed(Context context, AdError error) {
        Log.e("", "onInterstitialAdFailed");
        // release takes an Activity, so a failure reported with a non-Activity context releases
        // nothing.
        if (context instanceof Activity) {
            try {
                adManager.release((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInterstitialAdLoaded(Context context) {
        Log.e("", "onInterstitialAdLoad");
    }

    @Override
    public void onInterstitialAdShown(Context context) {

    }

    @Override
    public void onInterstitialAdClosed(Context context) {
        SplashAdManager.SplashAdListener listener = adManager.listener;
        if (listener != null) {
            listener.onClose();
        }
        try {
            adManager.release(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The next load comes after release, and only while enabled is true.
        if (adManager.enabled) {
            adManager.loadAd(activity);
        }
        Log.e("", "onInterstitialAdClosed");
    }

}
