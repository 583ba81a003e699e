/*
 * On a dialog button click, passes the time picker's current hour and minute to the owner's time
 * listener, and does nothing when no listener is set.
 */
package unnamed;

import android.content.DialogInterface;

class TimePickerConfirmListener implements DialogInterface.OnClickListener {

   final GoalPickerDialog owner;

   TimePickerConfirmListener(GoalPickerDialog goalPickerDialog) {
      this.owner = goalPickerDialog;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      if (owner.timeListener != null) {
         owner.timeListener.onTimeSet(this.owner.timePicker.getCurrentHour(), this.owner.timePicker.getCurrentMinute());
      }
   }
}
