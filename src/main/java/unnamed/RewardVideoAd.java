/*
 * Singleton that stores one Listener and a rewarded flag. isLoaded always answers false, load only
 * writes a debug log, and destroy clears the listener and the flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The reward video shown to unlock an item. No ad network is linked into this build: loads never
 * fill, so it is never loaded, never shown and never rewards.
 */
public class RewardVideoAd {

    public interface Listener {
        void onAdOpened();

        void onClose();

        void onAdClicked();
    }

    private static RewardVideoAd instance;
    private Listener listener;
    private boolean rewarded;

    /**
     * The method is synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized RewardVideoAd getInstance() {
        if (instance == null) {
            instance = new RewardVideoAd();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded(Context context) {
        return false;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void load(Activity activity) {
        Log.d("RewardVideoAd", "no ad network to load from");
    }

    public void onResume(Activity activity) {
    }

    /**
     * The singleton outlives any one activity, so its state is reset here and a new listener must
     * be set afterwards.
     */
    public void destroy(Activity activity) {
        listener = null;
        rewarded = false;
    }
}
