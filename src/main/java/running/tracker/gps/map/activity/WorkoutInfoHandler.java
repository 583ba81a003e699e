/*
 * Handles messages for the workout-info editing screen. On message 1 it dismisses and clears any
 * progress dialog, then calls the activity's access$3200 with true. Other codes are ignored.
 */
package running.tracker.gps.map.activity;

import android.os.Handler;
import android.os.Message;

class WorkoutInfoHandler extends Handler {

   final EditWorkoutInfoActivity activity;

   WorkoutInfoHandler(EditWorkoutInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      if (message.what == 1) {
         if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Cleared so that a later message does not dismiss the same dialog again.
            activity.progressDialog = null;
         }
         EditWorkoutInfoActivity.access$3200(activity, true);
      }
   }
}
