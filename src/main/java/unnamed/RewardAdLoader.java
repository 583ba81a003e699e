/*
 * Singleton in which adCallback, when set, takes precedence over the listener passed to load, and
 * each load notifies only one of the two. release clears adCallback, so later loads report to the
 * listener instead.
 */
package unnamed;

import android.app.Activity;

/**
 * Loads the ad shown to unlock an item and reports how it ended to the ad callback. No ad network
 * is linked into this build, so every load fails: the ad callback hears onAdFailed, or, when none
 * is set, the load listener hears that no ad is ready.
 */
public class RewardAdLoader {
    private static RewardAdLoader instance;
    private FullAdsManager.AdListener adCallback;

    public static synchronized RewardAdLoader getInstance() {
        if (instance == null) {
            instance = new RewardAdLoader();
        }
        return instance;
    }

    /**
     * Replaces any earlier callback; only the most recently set one is notified.
     */
    public void setAdCallback(FullAdsManager.AdListener adCallback) {
        this.adCallback = adCallback;
    }

    public void load(Activity activity, ConfirmDialog.OnConfirmListener listener) {
        if (adCallback != null) {
            adCallback.onAdFailed();
        } else if (listener != null) {
            // false tells the listener that no ad is ready.
            listener.onConfirm(false);
        }
    }

    public void release(Activity activity) {
        adCallback = null;
    }
}
