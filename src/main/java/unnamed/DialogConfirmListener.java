/*
 * Dialog button handler that tells the GPS checker's callback it is disabled, but only when built
 * with notifyOnConfirm set and a callback is registered; otherwise a click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

   final WorkoutFragment.GpsChecker holder;
   final boolean notifyOnConfirm;

   DialogConfirmListener(WorkoutFragment.GpsChecker gpsChecker, boolean notifyOnConfirm) {
      this.holder = gpsChecker;
      this.notifyOnConfirm = notifyOnConfirm;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      if (this.notifyOnConfirm && this.holder.callback != null) {
         this.holder.callback.onDisabled();
      }
   }
}
