/*
 * Lazily created singleton; init only writes a debug log line and keeps no reference to the
 * activity, so calling it more than once is harmless.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Interstitial ads loaded ahead of use. No ad network is linked into this build, so init loads none.
 */
public class InterstitialAdCache {
    private static InterstitialAdCache instance;

    public static synchronized InterstitialAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCache();
        }
        return instance;
    }

    public void init(Activity activity) {
        Log.d("InterstitialAdCache", "no ad network to preload from");
    }
}
