/*
 * Lazily created singleton that holds at most one AdListener for the next show(Activity) call. The
 * callback methods answer inside the call itself, so a caller's callback can run before the method
 * returns.
 */
package unnamed;

import android.app.Activity;

/**
 * Stand-in for the result-page interstitial: no ad network is linked, so no ad ever loads or
 * shows. Each request answers at once as an ad that failed or was not shown, so callers go on.
 */
public class InterstitialAdManager {

    /**
     * Of these three methods, loadAd only ever calls onFailed.
     */
    public interface DialogButtonCallback {
        void onShown();

        void onClosed();

        void onFailed();
    }

    public interface AdListener {
        void onAdFailed();

        void onAdShowed();

        void onAdClosed();
    }

    private static InterstitialAdManager instance;
    /**
     * Cleared by show(Activity), so each registered listener hears at most one result.
     */
    private AdListener adListener;
    private Activity host;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /** Nothing can load: the callback hears that the load failed. */
    public void loadAd(DialogButtonCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * Replaces any earlier listener; one set after a show call waits for the next show.
     */
    public void setCallback(AdListener listener) {
        adListener = listener;
    }

    /** Registers the activity that would host the ad. */
    public void setCallback(Activity activity) {
        host = activity;
    }

    /** No ad to show: the listener hears false (not shown) at once. */
    public void show(Activity activity, ConfirmDialog.OnConfirmListener listener) {
        if (listener != null) {
            listener.onConfirm(false);
        }
    }

    /** No ad to show: the registered listener hears that the ad failed, and is dropped. */
    public void show(Activity activity) {
        AdListener listener = adListener;
        adListener = null;
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
