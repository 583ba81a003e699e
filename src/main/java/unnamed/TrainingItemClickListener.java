/*
 * Handles a tap on a plan day row using state read from the adapter, and does nothing when the
 * adapter has no activity. Locked rows start IapActivity or, for selected day 1, call the
 * adapter's listener. Unlocked rows are tracked, store the selected level, then open the training
 * info or a skip-workout dialog.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.PlanTrainingInfoActivity;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

class TrainingItemClickListener implements View.OnClickListener {

   final PlanDayAdapter adapter;
   final PlanDayAdapter.DayViewHolder holder;
   final int position;
   final PlanData item;

   TrainingItemClickListener(PlanDayAdapter dayAdapter, PlanDayAdapter.DayViewHolder dayViewHolder, int position, PlanData planData) {
      this.adapter = dayAdapter;
      this.holder = dayViewHolder;
      this.position = position;
      this.item = planData;
   }

   @Override
   public void onClick(View view) {
      if (adapter.activity == null) {
         return;
      }
      // The lock icon's visibility, not item.unlocked, decides this branch, and each outcome in it
      // returns without tracking.
      if (holder.lockIcon.getVisibility() == View.VISIBLE) {
         if (adapter.selectedDay != 1) {
            IapActivity.start(adapter.activity, true, adapter.showToast ? 1 : 4, adapter.selectedDay);
            return;
         } else if (adapter.listener != null) {
            adapter.listener.bindRow(adapter.selectedDay, position, adapter.plan, item);
            return;
         } else {
            return;
         }
      }
      // Tracking and the level update both run before either outcome below.
      PlanTracker.trackClick(adapter.activity, adapter.selectedDay, position);
      WorkoutPlanUtils.setWorkoutLevel(adapter.activity, adapter.selectedDay);

      // A row also opens when its position equals currentWeek, even if unlocked is false.
      if (item.unlocked || position == adapter.currentWeek) {
         PlanTrainingInfoActivity.launch(adapter.activity, adapter.selectedDay, adapter.plan, item);
      } else {
         WorkoutUtils.showSkipWorkoutDialog(adapter.activity, adapter.selectedDay, adapter.currentWeek, adapter.plan, adapter.days, position, adapter.plan.getDayArray());
      }
   }
}
