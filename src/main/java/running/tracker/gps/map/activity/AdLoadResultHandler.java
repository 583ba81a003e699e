/*
 * Confirm listener handed to the interstitial ad's show call. On onConfirm(false) it marks the
 * result ready to share, makes the activity the ad callback and calls shareWhenReady. On true it
 * does nothing.
 */
package running.tracker.gps.map.activity;

import unnamed.ConfirmDialog;
import unnamed.InterstitialAdManager;

class AdLoadResultHandler implements ConfirmDialog.OnConfirmListener {
    final ResultActivity activity;

    AdLoadResultHandler(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean z) {
        if (!z) {
            this.activity.readyToShare = true;
            InterstitialAdManager.getInstance().setCallback(this.activity);
            this.activity.shareWhenReady();
        }
    }
}
