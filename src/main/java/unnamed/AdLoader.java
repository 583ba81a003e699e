/*
 * All work happens in the constructor. It logs each channel in the list and then, when a listener
 * is set, reports the failure synchronously, before the constructor returns. pause and resume do
 * nothing, and destroy only drops the list.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Loads a native ad from the first channel of the list that fills. No ad network is linked into
 * this build, so no channel fills and the listener is told the request failed.
 */
public class AdLoader {
    private AdViewList adViewList;

    public AdLoader(Activity activity, AdViewList adViewList) {
        this.adViewList = adViewList;
        for (AdChannel channel : adViewList) {
            Log.d("AdLoader", "no ad network for " + channel.getName());
        }
        if (adViewList.getListener() != null) {
            adViewList.getListener().onAdFailed(activity, new AdError("no ad filled"));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy(Activity activity) {
        adViewList = null;
    }
}
