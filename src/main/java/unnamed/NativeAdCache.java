/*
 * Process-wide singleton holding a private list of ad views. clear empties the list, and init only
 * writes a debug log and adds nothing to it.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads loaded ahead of use. No ad network is linked into this build, so init loads none.
 */
public class NativeAdCache {
    private static NativeAdCache instance;
    private final List<View> ads = new ArrayList<>();

    /**
     * The method is synchronized, so two threads calling it at the same moment cannot create two
     * instances.
     */
    public static synchronized NativeAdCache getInstance() {
        if (instance == null) {
            instance = new NativeAdCache();
        }
        return instance;
    }

    public void clear() {
        ads.clear();
    }

    public void init(Activity activity) {
        Log.d("NativeAdCache", "no ad network to preload from");
    }
}
