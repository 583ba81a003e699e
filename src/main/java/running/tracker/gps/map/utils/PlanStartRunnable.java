/*
 * Runnable that opens PlanTrainingInfoActivity using the activity, request code, plan info and
 * training info from the PurchaseDialogListener behind the given RewardDialogListener.
 */
package running.tracker.gps.map.utils;

import running.tracker.gps.map.activity.PlanTrainingInfoActivity;

class PlanStartRunnable implements Runnable {
    final RewardDialogListener owner;

    PlanStartRunnable(RewardDialogListener rewardDialogListener) {
        this.owner = rewardDialogListener;
    }

    @Override
    public void run() {
        PlanTrainingInfoActivity.launch(this.owner.owner.activity, this.owner.owner.requestCode, this.owner.owner.planInfo, this.owner.owner.trainingInfo);
    }
}
