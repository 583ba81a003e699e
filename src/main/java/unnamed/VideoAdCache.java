/*
 * A lazily created singleton whose init only logs. It holds no ads and keeps no reference to the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Reward video ads loaded ahead of use. No ad network is linked into this build, so init loads none.
 */
public class VideoAdCache {
    private static VideoAdCache instance;

    /**
     * synchronized ensures that concurrent first calls all receive one shared instance.
     */
    public static synchronized VideoAdCache getInstance() {
        if (instance == null) {
            instance = new VideoAdCache();
        }
        return instance;
    }

    public void init(Activity activity) {
        Log.d("VideoAdCache", "no ad network to preload from");
    }
}
