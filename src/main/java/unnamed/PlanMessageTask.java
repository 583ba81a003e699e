/*
 * While its TrainingPlanFragment is still attached, loads the plans and sends them to the
 * fragment's handler as a message with what set to 1 and the plans as obj.
 */
package unnamed;

import android.os.Message;

import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;

class PlanMessageTask implements Runnable {
    final TrainingPlanFragment owner;

    PlanMessageTask(TrainingPlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.isAdded()) {
            return;
        }
        Message message = new Message();
        message.what = 1;
        message.obj = WorkoutPlanUtils.loadPlans(this.owner.getActivity());
        this.owner.handler.sendMessage(message);
    }
}
