/*
 * Unlock callback. On success it marks the item at owner.index unlocked for owner.requestCode and
 * sets the workout level. It then posts a PlanStartRunnable on the anchor view 500 ms later to
 * open the plan.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;

import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;

class RewardDialogListener implements UnlockManager.UnlockCallback {
    final PurchaseDialogListener owner;

    RewardDialogListener(PurchaseDialogListener purchaseDialogListener) {
        this.owner = purchaseDialogListener;
    }

    @Override
    public void onUnlocked() {
        Activity activity = owner.activity;
        if (activity == null) {
            return;
        }
        WorkoutPlanUtils.markItemUnlocked(owner.activity, owner.requestCode, owner.index);
        WorkoutPlanUtils.setWorkoutLevel(owner.activity, owner.requestCode);
        // Without an anchor view the item is still unlocked, but no screen opens.
        if (owner.anchorView != null) {
            owner.anchorView.postDelayed(new PlanStartRunnable(this), 500);
        }
    }

    @Override
    public void onReady() {
    }

}
