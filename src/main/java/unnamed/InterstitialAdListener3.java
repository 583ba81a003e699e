/*
 * Relays interstitial ad events to the splash ad loader that owns this listener. A failure is
 * logged and handed back to the loader with the activity and the loader's ad config. Opened,
 * viewed and closed events go to the loader's listener when one is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

class InterstitialAdListener3 implements InterstitialAdLoader.InterstitialAdListener {
    final SplashAdLoader host;

    InterstitialAdListener3(SplashAdLoader host) {
        this.host = host;
    }

    @Override
    public void onInterstitialFailed(Activity activity, AdError error) {
        if (error != null) {
            Log.e("InterstitialAD", error.toString());
        }

        SplashAdLoader loader = this.host;
        SplashAdLoader.access$2200(loader, activity, loader.getAdConfig());
    }

    @Override
    public void onAdOpened(Context context) {
        if (this.host.listener != null) {
            this.host.listener.onAdOpened(context);
        }

    }

    @Override
    public void onAdViewed(Context context, View view) {
        if (this.host.listener != null) {
            // The ad view is not passed on; the listener receives only the context.
            this.host.listener.onAdViewed(context);
        }

    }

    @Override
    public void onAdClosed(Context context) {
        if (this.host.listener != null) {
            this.host.listener.onAdClosed(context);
        }

    }
}
