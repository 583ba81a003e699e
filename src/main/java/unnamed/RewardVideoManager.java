/*
 * Lazily creates one shared manager whose isLoaded check answers false for any context passed in.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the preloaded reward video. No ad network is linked into this build, so none is ever
 * loaded.
 */
public class RewardVideoManager {
    private static RewardVideoManager instance;

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public boolean isLoaded(Context context) {
        return false;
    }
}
