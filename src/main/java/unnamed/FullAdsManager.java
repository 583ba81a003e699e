/*
 * Lazily created singleton whose load answers in the same call with onConfirm(false), meaning no
 * ad; a null listener hears nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * Loads the full-screen ad used while waiting for a reward video. No ad network is linked into
 * this build, so a load always reports that no ad is ready.
 */
public class FullAdsManager {

    /** Hears how the shown full-screen ad ended. */
    public interface AdListener {
        void onAdClosed();

        void onAdFailed();
    }

    private static FullAdsManager instance;

    /**
     * Synchronized so two threads calling at once still share one instance.
     */
    public static synchronized FullAdsManager getInstance() {
        if (instance == null) {
            instance = new FullAdsManager();
        }
        return instance;
    }

    public void load(Activity activity, ConfirmDialog.OnConfirmListener listener) {
        if (listener != null) {
            listener.onConfirm(false);
        }
    }
}
