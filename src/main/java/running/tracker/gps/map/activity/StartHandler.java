/*
 * Start-screen handler that acts only on message 0. The pendingExit flag is set before anything
 * else, so repeated messages open the main activity just once.
 */
package running.tracker.gps.map.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.SplashAdManager;

class StartHandler extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity startActivity) {
        activity = startActivity;
    }

    public void handleMessage(Message message) {
        if (message.what == 0 && !activity.pendingExit) {
            activity.pendingExit = true;
            // The splash ad is shown only when it is due, loaded and allowed. The main activity is
            // opened first in both branches, and StartPermissionCallback then records the ad's
            // show time.
            if (SplashAdManager.getInstance().shouldShowSplash(activity) && SplashAdManager.getInstance().isAdLoaded(activity) && SplashAdManager.getInstance().canShowAd(activity)) {
                activity.openMainActivity();
                SplashAdManager.getInstance().show(activity, true, new StartPermissionCallback(this));
            } else {
                activity.openMainActivity();
            }
        }
    }
}
