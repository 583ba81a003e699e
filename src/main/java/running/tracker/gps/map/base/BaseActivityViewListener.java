/*
 * Bridges ad-loader callbacks to the owning BaseActivity: a loaded view is stored in adView, the
 * remove listeners are told to drop older ads, and the view goes to the AdViewListener if one is
 * registered. Clicks and failures are ignored.
 */
package running.tracker.gps.map.base;

import android.content.Context;
import android.view.View;

import unnamed.AdError;
import unnamed.NativeAdListener;

class BaseActivityViewListener implements NativeAdListener {
    BaseActivityViewListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onAdClicked(Context context) {
    }

    @Override
    public void onAdLoaded(Context context, View view) {
        // The view is stored even when it is null, which clears any kept view; the remove
        // listeners are not cleared here, so they hear about every new ad.
        activity.adView = view;
        if (view != null) {
            for (BaseActivity.AdRemoveListener removeListener : activity.removeListeners) {
                if (removeListener != null) {
                    removeListener.onRemove();
                }
            }
        }
        if (activity.adViewListener != null && view != null) {
            activity.adViewListener.onAdViewReady(view);
        }
    }

    @Override
    public void onAdFailed(Context context, AdError adError) {
    }

    private final BaseActivity activity;
}
