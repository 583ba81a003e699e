/*
 * Confirm-dialog callback for the workout edit screen: a false answer hides the screen's loading
 * state and then shows an interstitial ad through InterstitialAdManager, and a true answer does
 * nothing.
 */
package running.tracker.gps.map.activity;

import unnamed.ConfirmDialog;
import unnamed.InterstitialAdManager;

class ExitConfirmListener implements ConfirmDialog.OnConfirmListener {
    final EditWorkoutInfoActivity activity;

    ExitConfirmListener(EditWorkoutInfoActivity editWorkoutInfoActivity) {
        this.activity = editWorkoutInfoActivity;
    }

    @Override // unnamed.ConfirmDialog.OnConfirmListener
    public void onConfirm(boolean z) {
        if (!z) {
            this.activity.hideLoading();
            InterstitialAdManager.getInstance().show(this.activity);
        }
    }
}
