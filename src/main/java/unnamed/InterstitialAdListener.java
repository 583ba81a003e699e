/*
 * Relays interstitial ad events to an InterstitialAdManager. It writes the manager's loadedTime
 * and callbackFired state, invokes the manager's callback, reports analytics under the result page
 * slot name, and asks the manager to load another ad after a click or a close.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import running.tracker.gps.map.utils.AnalyticsHelper;

class InterstitialAdListener implements AdListener {
    final InterstitialAdManager manager;
    final Activity activity;
    InterstitialAdListener(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public void onAdStarted(Context context) {
    }
    @Override
    public void onAdShown(Context context) {
        manager.loadedTime = System.currentTimeMillis();
        // Once callbackFired is set, neither onLoaded here nor onFailed below is sent again
        // through this listener.
        if (manager.callback != null && !manager.callbackFired) {
            manager.callback.onLoaded();
            manager.callbackFired = true;
        }
        if (context != null)
            AnalyticsHelper.EventReporter.reportLoaded(context, "ResultPageFullAds");
    }
    @Override
    public void onAdClicked(Context context) {
        // onClosed is not guarded by callbackFired and is sent on every click.
        if (manager.callback != null)
            manager.callback.onClosed();
        if (context != null)
            AnalyticsHelper.EventReporter.reportClosed(context, "ResultPageFullAds");
        manager.loadAd(activity);
    }
    @Override
    public void onAdClosed(Context context, AdError adError) {
        if (manager.callback != null && !manager.callbackFired) {
            manager.callback.onFailed();
            manager.callbackFired = true;
        }
        // A failure to start the next load is caught and printed so the failure report below still
        // runs.
        try {
            manager.loadAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null)
            AnalyticsHelper.EventReporter.reportFailed(context, "ResultPageFullAds");
    }
}
