/*
 * Handles the WatchAdUnlockDialog buttons for a locked plan item, and every button closes the
 * dialog first. Purchase opens IapActivity with the stored request code. Watch-video asks
 * UnlockManager to start an unlock with a RewardDialogListener, which later marks the item
 * unlocked and opens the plan. The package-private fields are read by RewardDialogListener and
 * PlanStartRunnable.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.view.View;

import running.tracker.gps.map.activity.IapActivity;

import unnamed.PlanData;
import unnamed.PlanInfo;
import unnamed.WatchAdUnlockDialog;

final class PurchaseDialogListener implements WatchAdUnlockDialog.WatchAdListener {
    final Activity activity;
    final View anchorView;
    final UnlockManager helper;
    /**
     * Position of the item passed to WorkoutPlanUtils.markItemUnlocked after a successful unlock.
     */
    final int index;
    final PlanInfo planInfo;
    final int requestCode;
    final WatchAdUnlockDialog dialog;
    final boolean useFullVersion;
    final PlanData trainingInfo;

    PurchaseDialogListener(WatchAdUnlockDialog watchAdUnlockDialog, Activity activity, boolean z, int i, UnlockManager unlockManager, View view, int i2, PlanInfo planInfo, PlanData planData) {
        this.dialog = watchAdUnlockDialog;
        this.activity = activity;
        this.useFullVersion = z;
        this.requestCode = i;
        this.helper = unlockManager;
        this.anchorView = view;
        this.index = i2;
        this.planInfo = planInfo;
        this.trainingInfo = planData;
    }

    @Override
    public void onPurchaseClicked() {
        if (this.dialog != null) {
            this.dialog.close();
        }
        // The dialog is closed before this check, so a null activity still closes it.
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }

        // The two branches differ only in the third argument, 1 or 6.
        if (this.useFullVersion) {
            IapActivity.start(this.activity, true, 1, this.requestCode);
        } else {
            IapActivity.start(this.activity, true, 6, this.requestCode);
        }
    }

    @Override
    public void onWatchVideoClicked() {
        if (this.dialog != null) {
            this.dialog.close();
        }

        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // With no UnlockManager, the dialog closes and nothing else happens.
        if (this.helper != null) {
            this.helper.startUnlock(this.activity, this.anchorView, true, new RewardDialogListener(this));
        }
    }

    @Override
    public void cancel() {
        if (this.dialog != null) {
            this.dialog.close();
        }
    }
}
